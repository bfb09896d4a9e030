/*
 * Previews one chat palette in a list row: the palette name on the first line and, beneath it, a
 * fixed sample of coloured text rendered with that palette.
 */
package app.ui.holders

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pickaxe.android.R
import com.welviro.android.models.chat.ChatToAndroid
import com.welviro.core.model.chat.parser.LegacyChatParser
import com.welviro.core.model.chat.palettes.ChatPalette

class PaletteSampleHolder(itemView : View, context: Context) : RecyclerView.ViewHolder(itemView) {

    private val sampleText : TextView = itemView.findViewById(R.id.color_sample)

    /**
     * Parsed once per holder and reused on every bind, so only the palette changes between rows.
     */
    private val sampleChat = LegacyChatParser("§00§11§22§33§44§55§66§77§88§99§AA§BB§CC§DD§EE§FF")
            .chat

    fun bind(model : ChatPalette, position : Int){
        showPalette(model)
    }

    fun showPalette(model: ChatPalette) {
        val builder = SpannableStringBuilder(model.name)
        builder.append('\n').append(ChatToAndroid.processChat(sampleChat, model))
        sampleText.text = builder
    }

}
