/*
 * Shows the general settings screen from pref_general and keeps four preference summaries in step
 * with their values. onCreatePreferences loads the XML and passes each of those preferences to
 * bindPreferenceSummaryToValue. That function installs one shared change listener and sets the
 * summary once from the stored value. Later edits go through the same listener, which picks the
 * summary text by preference type. newInstance builds the fragment with a root key.
 */
package com.welviro.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.pickaxe.android.R
import com.welviro.android.views.preference.ChatColorPreference
import com.welviro.android.views.preference.PremiumPreference

import timber.log.Timber

class GlobalSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Walks the view tree depth-first from the last child to the first and logs the class of each
     * non-null background. For a nested group, its descendants are logged before the group itself.
     */
    fun getBackgrounds(parent: ViewGroup) {
        for (i in parent.childCount - 1 downTo 0) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                getBackgrounds(child)
                if (child.background != null) {
                    Timber.d("%s has background %s", child.javaClass.simpleName, child.background.javaClass.simpleName)

                }
            } else if (child != null && child.background != null) {
                Timber.d("%s has background %s", child.javaClass.simpleName, child.background.javaClass.simpleName)
            }
        }
    }

    /**
     * Each of the four keys must exist in pref_general, because bindPreferenceSummaryToValue
     * asserts the found preference is non-null and throws otherwise.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_general)
        bindPreferenceSummaryToValue(preferenceScreen.findPreference<Preference>(getString(R.string.preference_key_chat_color)))
        bindPreferenceSummaryToValue(preferenceScreen.findPreference<Preference>(getString(R.string.constant_preference_key_premium)))

        bindPreferenceSummaryToValue(preferenceScreen.findPreference<Preference>(getString(R.string.constant_preference_key_font_size)))
        bindPreferenceSummaryToValue(preferenceScreen.findPreference<Preference>(getString(R.string.constant_preference_key_message_on_join)))

        preferenceScreen.isPersistent = false
        preferenceScreen.key = rootKey
    }

    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView {
        val view = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        // activity!! requires the fragment to be attached, which holds while the framework is
        // creating its views.
        view.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.dark_connection_grey))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("Hit onViewCreated")

    }

    companion object {

        /**
         * Updates a preference's summary to reflect its new value
         */
        private val sBindPreferenceSummaryToValueListener = Preference.OnPreferenceChangeListener { preference, value ->
            val stringValue = value.toString()

            // The first matching branch wins, so a ChatColorPreference builds its own summary
            // ahead of the ListPreference and fallback branches.
            when (preference) {
                is ChatColorPreference -> {
                    preference.updateSummary()
                }
                is ListPreference -> {
                    // For list preferences, look up the correct display value in
                    // the preference's 'entries' list.
                    val index = preference.findIndexOfValue(stringValue)

                    // Set the summary to reflect the new value.
                    preference.summary = if (index >= 0)
                        // If the value is at index 1 of entryValues, the summary becomes
                        // entries[1]; if the value is absent, findIndexOfValue gives -1 and the
                        // summary is cleared to null.
                        preference.entries[index]
                    else
                        null

                }
                else -> {
                    preference.summary = stringValue
                }
            }
            // Returning true lets the preference save the new value after the summary is updated.
            true
        }

        /**
         * The initial call below only refreshes the summary and saves nothing, since it calls the
         * listener directly and not through the preference.
         */
        private fun bindPreferenceSummaryToValue(preference: Preference?) {
            // Set the listener to watch for value changes.
            preference!!.onPreferenceChangeListener = sBindPreferenceSummaryToValueListener

            // Trigger the listener immediately with the preference's
            // current value.
            if (preference is PremiumPreference) {
                Timber.d("Preparing premium preference")
                preference.refreshState()
            } else {
                // Non-premium preferences must be stored as strings, because getString throws
                // ClassCastException for another stored type; a missing key yields "", so the
                // summary starts as "" or, for a list, null.
                sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                        PreferenceManager
                                .getDefaultSharedPreferences(preference.context)
                                .getString(preference.key, ""))
            }


        }

        /**
         * PreferenceFragmentCompat reads ARG_PREFERENCE_ROOT from the arguments and passes it to
         * onCreatePreferences as rootKey, where it becomes the screen's key; null means the whole
         * resource.
         */
        fun newInstance(rootKey: String?): GlobalSettingsFragment {
            val args = Bundle()
            args.putString(ARG_PREFERENCE_ROOT, rootKey)
            val fragment = GlobalSettingsFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
