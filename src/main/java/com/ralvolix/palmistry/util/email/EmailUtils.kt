package com.ralvolix.palmistry.util.email

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import timber.log.Timber

object EmailUtils {
    private const val SUPPORT_EMAIL = "support@vendor.example"

    /**
     * Opens the user's mail app with a new message to addresses under the subject theme; with no
     * mail app it only logs.
     */
    fun composeEmail(context: Context, addresses: Array<String> = arrayOf(SUPPORT_EMAIL), theme: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_SUBJECT, theme)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }
}
