/*
 * Reports to FirebaseAnalytics. Activity screens set the current screen, and every other call is
 * logged as an event with string parameters.
 */
package com.ralvolix.palmistry.analytics.firebase

import android.app.Activity
import android.os.Bundle
import com.ralvolix.palmistry.analytics.base.MonitoringDriver
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseDriverImpl(private val firebase: FirebaseAnalytics) : MonitoringDriver {

    override fun screen(activity: Activity, screen: String, data: Map<String, String>) {
        // The payload is not sent here. Passing null leaves the screen class as the Activity's own
        // class.
        firebase.setCurrentScreen(activity, screen, null)
    }

    override fun screen(screen: String, data: Map<String, String>) {
        // A copy of the payload gets ITEM_NAME set to the screen name, replacing any existing
        // value under that key. The map is therefore never empty, and the Bundle branch of event
        // is always taken.
        event(screen, data.toMutableMap().apply { put(FirebaseAnalytics.Param.ITEM_NAME, screen) })
    }

    override fun action(action: String, data: Map<String, String>) {
        event(action, data)
    }

    override fun event(event: String, data: Map<String, String>) {
        if (data.isEmpty()) {
            firebase.logEvent(event, null)
        } else {
            val bundle = Bundle()
            for ((key, value) in data) {
                bundle.putString(key, value)
            }
            firebase.logEvent(event, bundle)
        }
    }
}
