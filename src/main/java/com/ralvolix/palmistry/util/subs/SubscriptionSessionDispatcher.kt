/*
 * Decides on each activity start whether to show the fullscreen subscription dialog, using two
 * saved values: a session counter and the time of the last stop. onActivityStop dismisses the
 * dialog by its tag and, when enabled, records the stop time. onActivityStart counts a start more
 * than 30 minutes after that stop as a new session. It shows the dialog on every new session
 * except the first one counted, so start and stop calls should come from the same lifecycle.
 */
package com.ralvolix.palmistry.util.subs

import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.subscriptions.FullscreenSubscriptionDialog
import com.ralvolix.palmistry.util.Billing
import timber.log.Timber

object SubscriptionSessionDispatcher {
    private const val TAG = "SubsSessionDispatcher"

    private const val DIALOG_SUBSCRIPTION_TAG = "DIALOG_SUBSCRIPTION_TAG"

    /**
     * 30 minutes in milliseconds, 1,800,000, which fits in an Int.
     */
    private const val SESSION_TIMEOUT = 30 * 60 * 1000

    fun onActivityStart(
        enabled: Boolean, skuTitle: String, dialogLauncher: ((FullscreenSubscriptionDialog, String) -> Unit)? = null
    ) {
        Timber.tag(TAG).d("onActivityStart enabled = $enabled")

        if (enabled && !Billing.isPremiumUser() && isNewSession()) {
            val subsSessions = PreferencesHelper.subsSessions
            // A counter of 0 means no earlier session was counted, so the first new session only
            // increments it; the second sees 1 and shows the dialog.
            if (subsSessions != 0) {
                dialogLauncher?.invoke(
                    FullscreenSubscriptionDialog.newInstance(skuTitle), DIALOG_SUBSCRIPTION_TAG
                )
            }

            PreferencesHelper.subsSessions = subsSessions + 1
        }
    }

    fun onActivityStop(enabled: Boolean, dialogDismisser: ((String) -> Unit)? = null) {
        Timber.tag(TAG).d("onActivityStop enabled = $enabled")

        // Dismissal runs even when enabled is false; only the timestamp write depends on it.
        dialogDismisser?.invoke(DIALOG_SUBSCRIPTION_TAG)

        if (enabled) {
            PreferencesHelper.subsLastTimestamp = System.currentTimeMillis()
        }
    }

    private fun isNewSession(): Boolean {
        var isNewSession = false
        val lastTimestamp = PreferencesHelper.subsLastTimestamp
        val currentTimestamp = System.currentTimeMillis()
        // Strictly greater, so a stop at 0 and a start at 1,800,000 is still the same session,
        // while a start at 1,800,001 is a new one.
        if (currentTimestamp - lastTimestamp > SESSION_TIMEOUT) {
            isNewSession = true
        }
        return isNewSession
    }
}
