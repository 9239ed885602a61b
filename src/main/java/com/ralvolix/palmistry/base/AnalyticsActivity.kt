/*
 * Base activity that tracks a screen event through AnalyticsManager on each resume, if a subclass
 * supplies one; sendEvent tracks any other event the same way.
 */
package com.ralvolix.palmistry.base

import androidx.appcompat.app.AppCompatActivity
import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent

abstract class AnalyticsActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        sendScreen()
    }

    private fun sendScreen() {
        getAnalyticsEvent()?.let { sendScreen(it) }
    }

    protected open fun sendScreen(event: AnalyticsEvent) {
        // A null manager instance silently skips tracking.
        AnalyticsManager.instance?.track(event)
    }

    open fun sendEvent(event: AnalyticsEvent) {
        AnalyticsManager.instance?.track(event)
    }

    protected open fun getAnalyticsEvent(): AnalyticsEvent? = null

}
