/*
 * Fragment counterpart of the activity base: on each resume it tracks the subclass's screen event
 * through AnalyticsManager, unless isAutoSendAnalytics is turned off.
 */
package com.ralvolix.palmistry.base

import androidx.fragment.app.Fragment
import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent

abstract class AnalyticsFragment : Fragment() {

    /**
     * Subclasses set this false to send the screen event themselves, for example by calling
     * sendScreen() at a later point.
     */
    protected open var isAutoSendAnalytics: Boolean = true

    override fun onResume() {
        super.onResume()
        if (isAutoSendAnalytics) { sendScreen() }
    }

    protected open fun sendScreen() {
        getAnalyticsEvent()?.let { sendScreen(it) }
    }

    protected open fun sendScreen(event: AnalyticsEvent) {
        AnalyticsManager.instance?.track(event)
    }

    protected open fun sendEvent(event: AnalyticsEvent) {
        AnalyticsManager.instance?.track(event)
    }

    protected open fun getAnalyticsEvent(): AnalyticsEvent? = null

}
