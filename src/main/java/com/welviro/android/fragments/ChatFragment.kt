/*
 * Shows live chat in a list with the newest message at the bottom, sends typed text and clicked
 * chat commands through `connection`, and runs a suggestion dropdown on the message box. Incoming
 * messages flow from `connection.chatSubject` into `onIncomingChat`, which puts them at index 0 of
 * `chatBuffer`; the list adapter reads that same list. Sent text goes through `sendChat`, which
 * also records slash commands in the recent-command dropdown. While the text is short the box
 * suggests recent commands, and once it is longer it suggests the server's tab-completion results.
 * `onViewCreated` builds the views and adapters, `onResume` subscribes to the connection and the
 * bus, and `onPause` undoes both. A banner ad is loaded or removed on each resume, depending on
 * premium and demo status.
 */
package com.welviro.android.fragments

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pickaxe.android.R
import com.welviro.android.adapters.ChatListRecyclerAdapter
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.events.PremiumStatusChangedEvent
import com.welviro.android.listeners.EventCallback
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.chat.ChatToAndroid
import com.welviro.android.models.chat.chatbar.BackspaceUsernameWatcher
import com.welviro.android.util.RecyclerViewUtils
import com.welviro.android.util.SystemLinks
import com.welviro.android.util.WhitespaceTokenizer
import com.welviro.android.views.PushSuggestionTextView
import com.welviro.core.events.`in`.AutoCompleteReceivedEvent
import com.welviro.core.events.`in`.chat.ActionBarEvent
import com.welviro.core.events.`in`.chat.ChatReceivedEvent
import com.welviro.core.events.internal.AddTextToChatEvent
import com.welviro.core.model.chat.ChatAction
import com.welviro.core.model.chat.ChatColor
import com.welviro.core.model.chat.ChatMessage
import com.welviro.core.model.chat.section.ChatActionType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ChatFragment : BaseFragment() {

    /**
     * Created in `setupChatPage` and dereferenced with `!!` in `onResume` and `onIncomingChat`, so
     * the view must be set up before either of those runs.
     */
    internal var chatRecyclerViewAdapter: ChatListRecyclerAdapter? = null

    /**
     * Newest message is at index 0. The adapter holds this same list, so every change here needs a
     * matching notify call. It is capped at 200 entries and emptied on each resume.
     */
    val chatBuffer = mutableListOf<ChatMessage>()

    private var layoutMan: LinearLayoutManager? = null

    internal var playerNameAdapter: ArrayAdapter<String>? = null

    /**
     * Holds the server's completion results. `setTabCompletionSuggestions` replaces its whole
     * contents each time.
     */
    private var tabCompleteAdapter: ArrayAdapter<String>? = null

    /**
     * Mirrors `recentAdapter` in insertion order, oldest first. It is used for duplicate checks
     * and for finding the oldest entry to drop, and never holds more than
     * `MAX_SAVED_RECENT_MESSAGES` entries.
     */
    private val recentMessages = mutableListOf<String>()

    private var recentAdapter: ArrayAdapter<String>? = null

    /**
     * Null until the first `loadBanner`, which swaps in a new view on every call.
     */
    private var adView: AdView? = null

    /**
     * Given to the message box as its tokenizer in `setupChatBar`.
     */
    private val whitespaceTokenizer = WhitespaceTokenizer()

    /**
     * Collects the Rx subscriptions made in `onResume`. `onPause` clears them, and the container
     * stays usable for the next resume's subscriptions.
     */
    val disposable = CompositeDisposable()


    /**
     * Joins the lines with newlines or single spaces and shows them in a dialog with no buttons.
     * For example, ["a","b"] with `newLines` false shows "a b".
     */
    private fun displayTextPopUp(content: List<String>, newLines: Boolean) {
        val joined = TextUtils.join(
            if (newLines) "\n" else " ",
            content
        )

        MaterialAlertDialogBuilder(requireContext())
            .setMessage(joined)
            .create()
            .show()
    }


    /**
     * Remembers only text starting with "/", and ignores text that is already stored. The message
     * must be non-null. The list and adapter are kept in step, so each add or remove is applied to
     * both.
     */
    fun addRecentMessage(message: String?) {
        if (!recentMessages.contains(message)) {
            if (message!!.startsWith("/")) {
                recentAdapter!!.add(message)
                recentMessages.add(message)

                // When the 31st distinct command arrives, the one at index 0 (the oldest) is
                // removed from both, leaving 30.
                if (recentMessages.size > MAX_SAVED_RECENT_MESSAGES) {
                    val removed = recentMessages.removeAt(0)
                    recentAdapter!!.remove(removed)
                }
            }
        }
    }

    /**
     * Copies the message's plain text to the clipboard, then confirms with a short toast.
     */
    fun copyChat(model: ChatMessage) {
        val chat = model.chat

        SystemLinks.copyToClipboard(context!!, "Minecraft Chat", chat.text)

        Toast.makeText(context, translateString(R.string.text_copied), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Copies the action's value to the clipboard. A toast confirms it.
     */
    fun copyURL(chatAction: ChatAction) {
        SystemLinks.copyToClipboard(context!!, "URL", chatAction.value)

        Toast.makeText(context, translateString(R.string.url_copied), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // `attachToRoot` is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These steps call `requireView`, so they run here, once the view exists. `setupChatBar`
        // also creates the suggestion adapters that `sendChat` and the suggestion modes later use.
        setupChatPage()
        setupChatBar()
        color()
    }

    /**
     * Actions
     */
    private fun showDemo() {
        // Only the banner is removed here.
        disableAd()
    }

    /**
     * AD Stuffs
     */
    private fun getAdId(): String {
        return getString(R.string.adaptive_banner_ad_unit_id)
    }

    /**
     * Converts the ad frame's width from pixels to dp for an adaptive banner. For example, a 1080
     * px frame at density 2.625 gives 411 dp, since `toInt` drops the fraction.
     */
    private fun getAdSize(): AdSize {
        Timber.w("Getting size for ad!")
        // Throws if the fragment has no activity attached.
        val activity = activity!!

        val windowManager = activity.windowManager


        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        // These metrics supply the density, and the screen width used as a fallback.
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels =
            requireView().findViewById<FrameLayout>(R.id.adFrame).width.toFloat()

        // Fall back to the screen width when the frame has no width yet
        if (adWidthPixels == 0f) {
            Timber.i("ad width calculated as zero!")
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        Timber.w("AD WIDTH: $adWidthPixels")

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * Makes a new `AdView`, makes it the frame's only child, and requests an ad once the frame has
     * a measured width.
     */
    private fun loadBanner() {

        // The previous resume's ad view is released before it is replaced.
        adView?.destroy()
        adView = AdView(this.context)

        adView!!.setAdUnitId(getAdId())

        // Clears any earlier banner so the frame holds only the new one.
        requireView().findViewById<FrameLayout>(R.id.adFrame).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.adFrame).addView(adView)

        val frame = requireView().findViewById<FrameLayout>(R.id.adFrame)

        // The ad size depends on the frame width, so wait until the frame is laid out
        if (ViewCompat.isLaidOut(frame) && !frame.isLayoutRequested) {
            // A freshly created view has no size yet, so this check guards against setting the
            // size and loading twice.
            if (adView?.getAdSize() == null) {
                val adSize = getAdSize()

                adView?.setAdSize(adSize)

                val adRequest = AdRequest.Builder().build()

                adView?.loadAd(adRequest)
            }
        } else {
            // The frame is not laid out yet, so sizing waits for its first layout pass. The
            // listener removes itself so it fires only once.
            frame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    if (adView?.getAdSize() == null) {
                        val adSize = getAdSize()
                        adView?.setAdSize(adSize)
                        val adRequest = AdRequest.Builder().build()
                        adView?.loadAd(adRequest)

                    }
                }
            })
        }
    }

    /**
     * Non-premium users outside demo mode get a new banner. Everyone else gets the frame emptied.
     */
    private fun showOrHideAd() {
        if (!billingManager.premiumStatus.isPremium() && !isDemoMode) {
            Timber.i("Showing AD")
            loadBanner()
        } else {
            Timber.i("Hiding AD")
            disableAd()
        }
    }

    /**
     * Takes the banner out of the layout and destroys it. The `adView` field keeps its reference.
     */
    private fun disableAd() {
        requireView().findViewById<FrameLayout>(R.id.adFrame).removeAllViews()
        adView?.destroy()
    }


    /**
     * Url options
     */
    private fun showURLPrompt(event: ChatAction) {

        // Offers three choices (open, copy, cancel). Back or an outside tap also dismisses it
        // because it is cancelable.
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(translateString(R.string.chat_url_prompt, event.value))
            .setPositiveButton(
                R.string.chat_url_open_link,
                DialogInterface.OnClickListener { di, i -> openURL(event) })
            .setNeutralButton(
                R.string.chat_url_copy_to_clipboard,
                DialogInterface.OnClickListener { di, i -> copyURL(event) })
            .setNegativeButton(
                R.string.action_cancel,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setCancelable(true)
            .create()
            .show()
    }

    /**
     * Does nothing when the action carries no value.
     */
    fun openURL(chatAction: ChatAction) {
        chatAction.value?.let {
            SystemLinks.openUrl(context!!, it)
        }
    }


    /**
     * Routes a clicked chat action. A command is sent as chat, so a "/" command is also stored in
     * recents. A link either prompts or opens, depending on the preference. A suggestion replaces
     * the box text. Other types are ignored.
     */
    private fun onChatClickEvent(chatAction: ChatAction) {
        when (chatAction.type) {
            ChatActionType.RUN_COMMAND -> sendChat(chatAction.value)

            ChatActionType.OPEN_URL -> {
                // The preference is a nullable Boolean, so it must be set before a link is
                // clicked.
                if (preferenceData.shouldPromptOnChatLinks!!) {
                    showURLPrompt(chatAction)
                } else {
                    openURL(chatAction)
                }
            }
            ChatActionType.SUGGEST_COMMAND -> requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .setText(chatAction.value)
            else -> {
            }
        }
    }

    /**
     * Trims every character up to space (spaces and control characters) from both ends. For
     * example, "  /help \n" is sent as "/help". Whitespace-only input sends nothing and is left in
     * the box. The box is cleared only after a send.
     */
    private fun onSendChatButton(v: View) {
        val box = requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)

        var text = box.text.toString()

        text = text.trim { it <= ' ' }

        if (text.isNotEmpty()) {
            sendChat(text)
            box.text.clear()
        }
    }

    /**
     * Sends the box text untrimmed. The server's answer comes back as an
     * `AutoCompleteReceivedEvent`, handled by `onAutoComplete`.
     */
    private fun onSendAutoComplete(v: View) {
        val box = requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)

        val text = box.text.toString()

        Timber.d("Sending AutoComplete: %s", text)

        connection.sendAutoComplete(text)
    }

    internal fun scrollToBottom() {
        // With the reversed layout, position 0 is the newest message at the bottom.
        requireView().findViewById<RecyclerView>(R.id.chatRecyclerView).scrollToPosition(0)
    }

    /**
     * Records the text in recents after sending it. The dropdown is then refreshed.
     */
    private fun sendChat(string: String) {
        Timber.d("Chat Message Sending: %s", string)
        connection.sendChatMessage(string)

        addRecentMessage(string)

        recentAdapter!!.notifyDataSetChanged()
    }

    private fun setTabCompletionSuggestions(suggestions: Array<String>) {
        // Clears first so that stale results from an earlier request never mix with the new ones.
        tabCompleteAdapter!!.clear()
        tabCompleteAdapter!!.addAll(*suggestions)
    }

    /**
     * Basics
     */
    private fun setupChatPage() {


        layoutMan = LinearLayoutManager(context)
        // A reversed layout that stacks from the end draws index 0 at the bottom and fills upward,
        // matching the newest-first order of `chatBuffer`.
        layoutMan!!.setReverseLayout(true)
        layoutMan!!.setStackFromEnd(true)

        requireView().findViewById<RecyclerView>(R.id.chatRecyclerView).setLayoutManager(layoutMan)


        val itemAnimator = DefaultItemAnimator()

        // Zero durations make inserts and removals show at once instead of animating each new
        // line.
        itemAnimator.setAddDuration(0)
        itemAnimator.setRemoveDuration(0)
        itemAnimator.setMoveDuration(0)
        itemAnimator.setChangeDuration(0)


        requireView().findViewById<RecyclerView>(R.id.chatRecyclerView).setItemAnimator(itemAnimator)


        // Row taps do nothing. Chat actions arrive through the `EventCallback` below instead.
        val itemTouchCallback: ItemClickListener<ChatMessage> =
            object : ItemClickListener<ChatMessage> {
                override fun onLongClick(model: ChatMessage, view: View?, position: Int) {

                }

                override fun onShortClick(model: ChatMessage, view: View?, position: Int) {

                }
            }

        chatRecyclerViewAdapter =
            ChatListRecyclerAdapter(chatBuffer, itemTouchCallback, object : EventCallback<ChatAction> {
                override fun onEvent(model: ChatAction) {

                    // Logging needs both fields, but the action is routed even when either one is
                    // null.
                    if (model.type != null && model.value != null) {
                        Timber.d(
                            "CHATCLICK Action: %1\$s Value: %2\$s",
                            model.type,
                            model.value
                        )
                    }

                    onChatClickEvent(model)
                }
            })



        requireView().findViewById<RecyclerView>(R.id.chatRecyclerView).setAdapter(chatRecyclerViewAdapter)
    }


    override fun onPause() {
        super.onPause()
        // Mirrors `onResume`, so the fragment gets no bus events or chat updates while paused.
        threadedBus.unregister(this)
        disposable.clear()
        adView?.pause()
    }

    @Subscribe
    fun onPremiumStatusChanged(event: PremiumStatusChangedEvent) {
        // Only a switch to premium acts at once. Losing premium shows the ad at the next resume,
        // through `showOrHideAd`.
        if (event.isPremium) {
            disableAd()
        }
    }

    override fun onResume() {
        // Decides the ad before `adView.resume`, so a freshly loaded banner is the one resumed.
        showOrHideAd()

        super.onResume()
        adView?.resume()

        // Emptied before resubscribing, so the list holds only what the new subscriptions deliver.
        chatBuffer.clear()
        chatRecyclerViewAdapter!!.notifyDataSetChanged()


        // Moved onto the main thread because the handlers change views.
        connection.chatSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.onIncomingChat(it) }
            .addTo(disposable)

        connection.actionBarSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.onActionBar(it) }
            .addTo(disposable)

        threadedBus.register(this)

        // Set again on every resume, replacing the earlier listener. On focus, the 20 ms delay
        // lets the requested relayout happen before the list jumps to the newest message.
        requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).setOnFocusChangeListener(object :
            View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {

                if (hasFocus) {

                    requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).requestLayout()

                    requireView().findViewById<RecyclerView>(R.id.chatRecyclerView)
                        .postDelayed(object : Runnable {
                            override fun run() {
                                scrollToBottom()
                            }
                        }, 20)

                }
            }


        })
    }

    /**
     * Threshold 1 opens recent commands after one typed character. The adapter is swapped only
     * when it differs, so repeated calls while typing do nothing.
     */
    protected fun setRecentSuggestionMode() {
        if (requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .getAdapter() !== recentAdapter
        ) {
            Timber.d("Setting Recent Suggestion Mode")
            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).setThreshold(1)
            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .setAdapter(recentAdapter)
        }
    }

    /**
     * Same swap guard as recent mode, but with a threshold of 0 passed to the box.
     */
    protected fun setTabCompleteSuggestionMode() {
        if (requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .getAdapter() !== tabCompleteAdapter
        ) {
            Timber.d("Setting TAB Complete Suggestion Mode")

            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).setThreshold(0)
            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .setAdapter(tabCompleteAdapter)
        }
    }

    /**
     * Shows the action bar line in the theme's white color, then renders the message with the
     * global chat theme. `Color.parseColor` throws if the theme's string cannot be parsed.
     */
    fun onActionBar(actionBarEvent: ActionBarEvent) {
        requireView().findViewById<TextView>(R.id.minecraftActionbar).setVisibility(View.VISIBLE)

        val root = PickaxeApplication.getComponent()

        val preferenceManager = root.preferenceManager

        val palettePreferences = preferenceManager.palettePreferences

        val globalChatTheme = palettePreferences.globalChatTheme

        val defaultTextColor = Color.parseColor(globalChatTheme.getColor(ChatColor.WHITE))

        requireView().findViewById<TextView>(R.id.minecraftActionbar).setTextColor(defaultTextColor)

        requireView().findViewById<TextView>(R.id.minecraftActionbar).setText(
            ChatToAndroid.processChat(
                actionBarEvent.message.chat, globalChatTheme,
                null
            )
        )
    }

    @Subscribe
    fun onAutoComplete(autoCompleteReceivedEvent: AutoCompleteReceivedEvent) {
        Timber.d("Refreshing autocomplete info!")
        val suggestions = autoCompleteReceivedEvent.suggestions
        setTabCompletionSuggestions(suggestions)
        setTabCompleteSuggestionMode()

        Timber.d(
            "Adapter - count %1\$s, isEmpty() %2\$s, class %3\$s",
            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .getAdapter().count,
            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .getAdapter().isEmpty,
            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                .getAdapter().javaClass.simpleName
        )

        requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
            .reinsertLastChar()

        val count =
            requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).adapter.count

        // Logs each entry of whichever adapter the box currently holds.
        for (i in 0 until count) {
            Timber.d(
                "Autocomplete Adapter has %s",
                requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
                    .adapter.getItem(i)
            )
        }
    }

    @Subscribe
    fun onAddText(event: AddTextToChatEvent) {
        val box = requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)

        val builder = box.editableText

        builder.append(event.text)
    }


    /**
     * Puts the new message at index 0, where the reversed list shows it at the bottom.
     */
    fun onIncomingChat(chatReceivedEvent: ChatReceivedEvent) {
        chatBuffer.add(0, chatReceivedEvent.message)
        chatRecyclerViewAdapter!!.notifyItemInserted(0)

        // Keep at most 200 messages, dropping the oldest one
        if (chatBuffer.size > 200) {
            chatBuffer.removeAt(chatBuffer.size - 1)
            chatRecyclerViewAdapter!!.notifyItemRemoved(chatBuffer.size)
        }

        // Jumps to the newest message only when `RecyclerViewUtils.isNearEnd` reports true for the
        // list.
        if (RecyclerViewUtils.isNearEnd(
                requireView().findViewById<RecyclerView>(R.id.chatRecyclerView)
            )
        ) {
            scrollToBottom()
        }
    }

    /**
     * Sets up the message box: a 100-character limit, send on the keyboard's send action, and
     * suggestion mode chosen by text length.
     */
    fun setupChatBar() {
        val filters = arrayOfNulls<InputFilter>(1)
        val length = 100
        filters[0] = InputFilter.LengthFilter(length)


        requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendChatButton(v)
                }
                // Returning false leaves the default editor-action handling in place.
                false
            }

        // `setFilters` replaces any filters the box already had with this single length limit.
        requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).setFilters(filters)

        requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).addTextChangedListener(
            BackspaceUsernameWatcher(requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox))
        )

        requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For example, "/tp" (3 characters) shows recent commands, while "/tell" (5)
                // switches to tab completion.
                if (s.length < 5) {
                    setRecentSuggestionMode()
                } else {
                    setTabCompleteSuggestionMode()
                }
            }

        })


        Timber.d("Initializing tab complete")

        tabCompleteAdapter =
            ArrayAdapter(context!!, R.layout.simple_suggestion_item)
        recentAdapter =
            ArrayAdapter(context!!, R.layout.simple_suggestion_item)

        requireView().findViewById<PushSuggestionTextView>(R.id.chatMessageBox).setTokenizer(whitespaceTokenizer)

        // The box starts in tab-complete mode, with an empty adapter until the first server reply.
        setTabCompleteSuggestionMode()

        requireView().findViewById<ImageButton>(R.id.sendChatButton).setOnClickListener { v -> onSendChatButton(v) }

        // The chip asks the server for completions of the current text.
        requireView().findViewById<Chip>(R.id.tabAutoCompleteButton).setOnClickListener { v -> onSendAutoComplete(v) }
    }

    private fun color() {
        // Tints the send icon and the chip text with the same color.
        val primaryTextColor = ContextCompat.getColor(context!!, R.color.less_dark_text)
        /**
         * Buttons
         */
        ImageViewCompat.setImageTintList(
            requireView().findViewById<ImageButton>(R.id.sendChatButton),
            ColorStateList.valueOf(primaryTextColor)
        )
        requireView().findViewById<Chip>(R.id.tabAutoCompleteButton).setTextColor(primaryTextColor)
    }

    companion object {

        /**
         * Upper bound on stored recent commands, enforced in `addRecentMessage`.
         */
        private const val MAX_SAVED_RECENT_MESSAGES = 30
    }

}
