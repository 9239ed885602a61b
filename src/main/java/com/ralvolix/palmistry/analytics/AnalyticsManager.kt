/*
 * Holds one Analytics implementation in a process-wide slot; instance stays null until init runs,
 * and a later init call replaces it.
 */
package com.ralvolix.palmistry.analytics

import com.ralvolix.palmistry.analytics.base.Analytics

object AnalyticsManager {
    private var analytic: Analytics? = null

    fun init(analytic: Analytics) {
        this.analytic = analytic
    }

    val instance: Analytics? get() = analytic
}
