/*
 * Shows a plain username with a coloured square in place of a face. The square's colour is chosen
 * from the global chat palette by the row's bound position, so bind must record the position
 * before bindItem runs.
 */
package app.ui.holders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.core.model.chat.ChatColor
import com.welviro.core.model.chat.palettes.ChatPalette

class UsernameHolder(itemView : View) : BaseViewHolder<String>(itemView) {

    private val usernameText : TextView = itemView.findViewById(R.id.usernameTextView)
    private val faceIcon : ImageView = itemView.findViewById(R.id.faceIcon)

    override fun bind(username : String, position: Int) {
        setBoundPosition(position)
        bindItem(username)
    }

    override fun bindItem(username: String) {
        val appComponent = PickaxeApplication.getComponent()
        val settings = appComponent.getPreferenceManager()
        val theme = settings.palettePreferences.globalChatTheme
        // Any previous image is cleared so only the background colour shows.
        faceIcon.setImageDrawable(null)
        faceIcon.setBackgroundColor(pickColor(theme))
        usernameText.setTextColor(Color.parseColor(theme.getColor(ChatColor.WHITE)))
        usernameText.text = username
    }

    private fun pickColor(palette :ChatPalette) : Int{
        val colors = palette.colors
        // Cycles through the palette by position: with 16 colours, position 18 uses index 2. The
        // palette's colour list must be non-empty.
        val index = getBoundPosition() % colors.size
        return Color.parseColor(colors[index])
    }
}
