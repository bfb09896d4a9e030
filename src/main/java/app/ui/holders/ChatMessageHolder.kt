/*
 * Renders one chat message as styled text in a list row, converting the message's chat through
 * ChatToAndroid with the global chat palette and the user's font size. Row-level clicks are
 * switched off in init so that touches reach the link movement method. Link taps go to the
 * chat-action callback only while chat links are enabled in preferences.
 */
package app.ui.holders

import android.view.View
import android.widget.TextView

import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.listeners.EventCallback
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.chat.ChatToAndroid
import com.welviro.android.util.ChatLinkMovementMethod
import com.welviro.core.model.chat.ChatAction
import com.welviro.core.model.chat.ChatMessage

class ChatMessageHolder(itemView : View, onClickListener : ItemClickListener<ChatMessage>,
                        onChatClick : EventCallback<ChatAction>
) : BaseViewHolder<ChatMessage>(itemView, onClickListener) {

    private val chatClickCallback = onChatClick

    private val chatText = itemView.findViewById<TextView>(R.id.chat_line)

    init {
        itemView.setOnClickListener(null)
        itemView.isClickable = false
        itemView.isLongClickable = false

        // Lets spans inside the text receive taps, since the row itself no longer handles clicks.
        chatText.movementMethod = ChatLinkMovementMethod.getInstance()
    }

    override fun bindItem(item: ChatMessage) {
        val appComponent = PickaxeApplication.getComponent()
        val settings = appComponent.getPreferenceData()

        val callback = if(settings.getChatLinksEnabled())
            chatClickCallback
        else
            null
        val paletteManager = appComponent.getPreferenceManager().palettePreferences
        chatText.text = ChatToAndroid.processChat(item.chat, paletteManager.globalChatTheme, callback)
        chatText.textSize = settings.getFontSize().toFloat()
    }
}
