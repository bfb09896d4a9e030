/*
 * Shows one online player as a face icon plus a name. The name is first passed through the
 * client's scoreboard manager. The resulting legacy-formatted string is parsed into chat and
 * rendered with the global chat palette, and the skin fetcher fills the face icon.
 */
package app.ui.holders

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.chat.ChatToAndroid
import com.welviro.core.model.OnlinePlayer
import com.welviro.core.model.chat.ChatColor
import com.welviro.core.model.chat.parser.LegacyChatParser

class OnlinePlayerHolder(itemView: View, context: Context, itemClickListener: ItemClickListener<OnlinePlayer>)
    : BaseViewHolder<OnlinePlayer>(itemView,itemClickListener) {

    private val usernameText: TextView = itemView.findViewById(R.id.usernameTextView)
    private val faceIcon: ImageView = itemView.findViewById(R.id.faceIcon)


    override fun bindItem(model: OnlinePlayer) {

        val appComponent = PickaxeApplication.getComponent()
        appComponent.getSkinFetcher().showPlayerSkin(faceIcon, model)
        val theme = appComponent.getPreferenceManager().palettePreferences.globalChatTheme
        // The theme's WHITE entry is the base colour for any part of the name that carries no
        // colour of its own.
        usernameText
                .setTextColor(Color.parseColor(theme.getColor(ChatColor.WHITE)))


        val text = PickaxeApplication.getClient().scoreboardManager.formatPlayerName(model.name)
        usernameText.text = ChatToAndroid.processChat(LegacyChatParser(text).chat,
                theme)

    }


}
