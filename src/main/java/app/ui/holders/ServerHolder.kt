/*
 * Binds one saved server to a list row: nickname, fetch spinner, player count, description and
 * favicon. bindItem chooses among loading, error and loaded layouts from the server's status and
 * fetch flag. In the loaded case the themed description is set at once and then, after layout,
 * rebuilt line by line. trimSpans, which uses the two whitespace scanners, trims the surrounding
 * whitespace from each line. The favicon is decoded from the status and scaled before display.
 */
package app.ui.holders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.chat.ChatToAndroid
import com.welviro.android.models.servers.MinecraftServer
import com.welviro.android.util.BitmapUtils
import com.welviro.android.util.StringUtils
import com.welviro.core.model.server.StatusResponse
import app.logging.AppLog

class ServerHolder(itemView : View, private val context : Context,
                   itemClickListener: ItemClickListener<MinecraftServer>)
    : BaseViewHolder<MinecraftServer>(itemView, itemClickListener) {

    private val nameText = itemView.findViewById<TextView>(R.id.serverNameTextView)
    private val playerInfoText = itemView.findViewById<TextView>(R.id.playerInfo)
    private val descriptionText = itemView.findViewById<TextView>(R.id.description_line)
    private val moreButton = itemView.findViewById<ImageButton>(R.id.more_button)
    private val serverIcon = itemView.findViewById<ImageView>(R.id.server_icon)
    private val statusRing = itemView.findViewById<ProgressBar>(R.id.status_ring)




    init {
        setClickListener(itemClickListener)
        // The overflow button reports a long click on the bound item, so it opens the same actions
        // as a long press; nothing is sent until both an item and a listener are present.
        moreButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(this@ServerHolder.getItem() != null && this@ServerHolder.getClickListener() != null){
                    this@ServerHolder.getClickListener().onLongClick(
                            this@ServerHolder.getItem(),
                            view,
                            this@ServerHolder.getBoundPosition())
                }
            }
        })
    }

    private fun clearIcon(){
        serverIcon.setImageDrawable(null)
    }

    fun getDescriptionText() : TextView{
        return descriptionText
    }

    /**
     * Returns the index of the first non-whitespace character, or 0 when the sequence is empty or
     * all whitespace.
     */
    private fun getStartWhitespaceEnd(sequence: CharSequence) : Int{
        for(i in 0 until sequence.length){
            if(!Character.isWhitespace(sequence[i])){
                return i
            }
        }
        return 0
    }

    /**
     * Deletes leading then trailing whitespace in place and returns the same builder. Example: "
     * ab " loses two leading characters to become "ab ", then getEndWhitespaceStart returns 2 and
     * the trailing space is deleted, leaving "ab". An all-whitespace line gives start 0, then end
     * 0, so the whole text is deleted.
     */
    private fun trimSpans(builder: SpannableStringBuilder) : SpannableStringBuilder{



        val startEnd = getStartWhitespaceEnd(builder)

        // SpannableStringBuilder.delete mutates and returns the receiver, so trimmedStart and
        // builder are one object and span positions shift with the deletion.
        val trimmedStart = builder.delete(0, startEnd)

        val build = trimmedStart
                .delete(getEndWhitespaceStart(trimmedStart), trimmedStart.length)
        val spans = build
                .getSpans(build.length, build.length, Spannable::class.java)

        for(i in spans.indices){
            val end = build
                    .getSpanEnd(spans[i])
            Log.e("SPANZ", "$build has ${spans[i].javaClass.simpleName} end at $end")
        }
        return build
    }



    /**
     * Returns one past the last non-whitespace character, or 0 when there is none; the scan from
     * the end stops at the first hit.
     */
    private fun getEndWhitespaceStart(sequence: CharSequence) : Int{
        (sequence.length - 1).downTo(0).forEach {
            if(!Character.isWhitespace(sequence[it])){
                return it + 1
            }
        }
        return 0
    }

    /**
     * There are three states. With no status while a fetch runs, placeholders are shown. After a
     * failed fetch (no status and no fetch running), or with isParsed set, the raw description is
     * shown in red. Otherwise the player counts, the themed description and the
     * icon are shown.
     */
    override fun bindItem(model: MinecraftServer) {

        AppLog.debug("Binding Server: %s", model.getNickname())
        val status = model.status

        nameText.text = model.getNickname()

        // The spinner shows whenever a fetch runs, in any of the three states; INVISIBLE keeps its
        // space so the row does not shift.
        if(model.isFetching)
            statusRing.visibility = View.VISIBLE
        else
            statusRing.visibility = View.INVISIBLE

        if(status == null && model.isFetching){
            descriptionText.setTextColor(Color.GRAY)
            applyStatusColor(Color.GRAY)
            descriptionText.setText(R.string.server_status_loading)
            playerInfoText.setText(R.string.server_players_online_placeholder)
            clearIcon()
        } else if(status == null || status.isParsed){
            descriptionText.setTextColor(Color.RED)
            applyStatusColor(Color.RED)
            // With no status at all this sets null, which leaves the description empty.
            descriptionText.text = status?.rawDescription
            playerInfoText.text = StringUtils.formatResource(context, R.string.server_status_error)
            clearIcon()
        } else{
            val players = status.players
            // A status without player data reports 0 online of 0 max.
            val online = players?.online ?: 0
            val max = players?.max ?: 0

            playerInfoText.text = StringUtils.formatResource(context, R.string.server_status_players_online,
                    online, max)
            val description = status.description

            val appComponent = PickaxeApplication.getComponent()
            val settings = appComponent.getPreferenceManager()
            val theme = settings.palettePreferences.globalChatTheme
            // Without a description the text is an empty plain String, so the line trimming below
            // is skipped.
            val formattedDescription = if(description != null){
                                ChatToAndroid.processChat(description, theme)
            }else{
                ""
            }

            descriptionText.text = formattedDescription
            if(formattedDescription is SpannableStringBuilder){
                // Once laid out, rebuild the text line by line with surrounding whitespace trimmed
                descriptionText.post(object : Runnable{
                    override fun run() {
                        // A row bound to another server or status since then keeps its new text.
                        if(getItem() !== model || model.status !== status) return
                        val string = formattedDescription
                        val layout = getDescriptionText().layout
                        val lines = layout.lineCount
                        val builder = SpannableStringBuilder()
                        for(i in 0 until lines){
                            var start = getDescriptionText().layout.getLineStart(i)
                            var end = getDescriptionText().layout.getLineEnd(i)

                            // Layout offsets are clamped to the formatted text's length so the
                            // sub-range copy stays in bounds; empty ranges are skipped.
                            start = start.coerceAtMost(string.length)
                            end = end.coerceAtMost(string.length)
                            if(end - start == 0) continue
                            // Copying the range keeps the spans that overlap it, so colours
                            // survive the trimming.
                            val line = SpannableStringBuilder(string, start, end)
                            val trimmedLine = trimSpans(line)

                            if(i != 0){
                                builder.append("\n")
                            }
                            builder.append(trimmedLine)
                        }
                        getDescriptionText().text = builder
                    }
                })
            }




            // A missing favicon, or one that fails to decode, leaves the icon cleared, so a
            // recycled row never shows another server's icon.
            val icon = createIcon(status)
            if(icon != null){
                val drawable = BitmapDrawable(context.resources, icon)
                drawable.setAntiAlias(false)
                drawable.setDither(false)
                serverIcon.setImageDrawable(drawable)
            }else{
                clearIcon()
            }

        }
    }

    private fun applyStatusColor(color : Int){
        // Currently does nothing
    }

    private fun decodeIcon(data : String?) : Bitmap?{
        return if(data != null){
            BitmapUtils.decodeBitmap(data)
        }else{
            null
        }
    }

    /**
     * Decodes the status favicon string through BitmapUtils and passes the bitmap to scaleBitmap
     * with 2; a null at any step yields null.
     */
    fun createIcon(response : StatusResponse?) : Bitmap?{

        if(response != null) {
            val favicon = response.favicon
            if (favicon != null) {
                val bitmap = decodeIcon(favicon)
                if (bitmap != null){
                    return BitmapUtils.scaleBitmap(bitmap, 2)
                }
            }
        }
        return null

    }

}
