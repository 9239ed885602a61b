/*
 * The contract for one reporting backend: the same four calls as Analytics, but without the
 * routing from AnalyticsEvent.
 */
package com.ralvolix.palmistry.analytics.base

import android.app.Activity

interface MonitoringDriver {
    fun screen(activity: Activity, screen: String, data: Map<String, String>)
    fun screen(screen: String, data: Map<String, String>)
    fun action(action: String, data: Map<String, String>)
    fun event(event: String, data: Map<String, String>)
}
