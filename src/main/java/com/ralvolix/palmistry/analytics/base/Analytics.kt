/*
 * Routes an AnalyticsEvent to one of four reporting calls according to its type. Implementers
 * supply those four calls and inherit the routing in the two track methods.
 */
package com.ralvolix.palmistry.analytics.base

import android.app.Activity

interface Analytics {
    fun screen(activity: Activity, screen: String, data: Map<String, String>)
    fun screen(screen: String, data: Map<String, String>)
    fun action(action: String, data: Map<String, String>)
    fun event(event: String, data: Map<String, String>)

    /**
     * Only SCREEN events use the Activity. ACTION and EVENT drop it and go through the
     * single-argument track.
     */
    fun track(activity: Activity, event: AnalyticsEvent) {
        when(event.type) {
            AnalyticsEvent.Type.SCREEN -> screen(activity, event.id, event.payload)
            else -> track(event)
        }
    }

    fun track(event: AnalyticsEvent) {
        when(event.type) {
            AnalyticsEvent.Type.SCREEN -> screen(event.id, event.payload)
            AnalyticsEvent.Type.ACTION -> action(event.id, event.payload)
            AnalyticsEvent.Type.EVENT -> event(event.id, event.payload)
        }
    }
}
