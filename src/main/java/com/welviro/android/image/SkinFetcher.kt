/*
 * Loads player skin heads through the shared Picasso instance. The account and player entry points
 * pick a URL and an id, then call loadSkinInto. That method either fetches the image into the
 * cache or shows it in a view, with a placeholder drawable chosen from the id. Heads pass through
 * the face-and-helm crop and an 8x scale. loadSkinIntoTarget instead expands the full skin with
 * ClassicSkinTransform. For players with an alias, the URL is read from the JSON in their
 * "textures" entry.
 */
package com.welviro.android.image

import android.widget.ImageView
import com.google.gson.Gson
import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.models.rest.response.TextureObject
import com.welviro.android.util.ParityUtils
import com.welviro.android.util.StringUtils
import com.welviro.core.model.OnlinePlayer
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import timber.log.Timber
import java.util.UUID

class SkinFetcher {

    private val transformations: List<Transformation>

    init {
        // Order matters: the 8x8 face crop comes first, then scaling by 8 gives a 64x64 head.
        transformations = listOf(
                FaceHelmTransform(), ScaleTransform(8)
        )
    }

    private fun getDefaultSkinResource(uuid: String?): Int {
        var resourceId = R.drawable.steve128
        if (uuid == null) {
            return resourceId
        }

        // The id is formatted and parsed as a UUID. An even hash code keeps steve128 and an odd
        // one picks alex128, while a null id always gives steve128.
        val code = UUID.fromString(StringUtils.formatUuid(uuid)).hashCode()
        if (!ParityUtils.isEven(code)) {
            resourceId = R.drawable.alex128
        }
        return resourceId
    }

    private fun getSkinUrlFromTextures(player: OnlinePlayer): String? {
        val gson: Gson = PickaxeApplication.getGson()

        // Any failure, such as a missing entry or bad JSON, is printed and ends in a null URL.
        try {
            val entry = player.getEntry("textures")
            val decodedValue = entry.decodedValue
            val textureObject = gson.fromJson(decodedValue, TextureObject::class.java)
            return textureObject.skinURL
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun loadAccountSkin(userProfile: UserAccount) {
        val selectable = userProfile.selectable
        if (selectable != null && selectable.id != null && userProfile.skinURL != null) {
            loadSkin(selectable.id, userProfile.skinURL)
        } else {
            loadSkin(null, null)
        }
    }

    fun loadPlayerSkin(onlinePlayer: OnlinePlayer) {
        val url: String?

        url = if (onlinePlayer.alias == null) {
            onlinePlayer.skinUrl
        } else {
            getSkinUrlFromTextures(onlinePlayer)
        }

        // The alias doubles as the id for the placeholder, so a player without one gets steve128.
        loadSkin(onlinePlayer.alias, url)
    }

    fun showAccountSkin(imageView: ImageView, userProfile: UserAccount) {
        loadSkinInto(userProfile.uuid, userProfile.skinURL, imageView)
    }

    fun showPlayerSkin(imageView: ImageView, onlinePlayer: OnlinePlayer) {
        val url: String?

        url = if (onlinePlayer.alias == null) {
            onlinePlayer.skinUrl
        } else {
            getSkinUrlFromTextures(onlinePlayer)
        }

        loadSkinInto(onlinePlayer.alias, url, imageView)
    }

    private fun loadSkin(uuid: String?, skinUrl: String?) {
        loadSkinInto(uuid, skinUrl, null)
    }

    /**
     * A null imageView only fetches into Picasso's cache; with a view the image is shown, with the
     * default skin as placeholder. Logging is switched on for the shared Picasso instance.
     */
    private fun loadSkinInto(uuid: String?, skinUrl: String?, imageView: ImageView?) {
        Timber.d("Skin " + uuid + ", " + skinUrl + ", " + imageView)
        val picasso = Picasso.get()
        picasso.setLoggingEnabled(true)
        val requestCreator = picasso.load(skinUrl)
                .transform(transformations).placeholder(getDefaultSkinResource(uuid))
        if (imageView == null) {
            requestCreator.fetch()
        } else {
            requestCreator.into(imageView)
        }
    }

    /**
     * The target gets the whole skin in the 64x64 layout, without the face crop or scaling.
     */
    fun loadSkinIntoTarget(url: String, target: Target) {
        val picasso = Picasso.get()
        picasso.setLoggingEnabled(true)
        picasso.load(url).transform(
                listOf(ClassicSkinTransform())
        ).into(target)
    }
}
