/*
 * Hands work to the system and other apps: opening a web link or this app's store page, copying
 * text to the clipboard, and building a readable device name. Both link helpers send an
 * ACTION_VIEW intent; the store helper tries the market scheme first and retries with the web
 * store page.
 */
package com.welviro.android.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.logging.AppLog

object SystemLinks {
    private fun toUri(url: String): Uri {
        return Uri.parse(if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            "http://$url"
        })
    }

    fun copyToClipboard(context: Context, label: String?, text: CharSequence?) {
        val copyManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        copyManager.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    fun openUrl(context: Context, url: String) {
        val openLink = Intent(Intent.ACTION_VIEW, toUri(url))
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. Without an app for
        // the link nothing is opened.
        openLink.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        openLink.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(openLink)
        } catch (e: ActivityNotFoundException) {
        }
    }

    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The prefix check is case-sensitive. Manufacturer "acme" with model "acme X1" gives "Acme
        // X1"; with model "Z2" it gives "Acme Z2".
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else capitalize(manufacturer) + " " + model
    }

    private fun capitalize(s: String?): String {
        // Null or empty input gives an empty string.
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            // Only the first character changes; "acme" becomes "Acme".
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    fun openInMarket(context: Context) {
        val marketLink = Uri.parse("market://details?id=" + context.packageName)
        val openLink = Intent(Intent.ACTION_VIEW, marketLink)
        openLink.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            AppLog.info("Using market link!")
            context.startActivity(openLink)
        } catch (e: ActivityNotFoundException) {
            AppLog.info("Using http version of link")
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://play.google.com/store/apps/details?id=" + context.packageName
                    )
                )
            )
        }
    }
}
