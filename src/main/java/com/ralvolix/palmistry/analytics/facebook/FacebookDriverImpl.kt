/*
 * Reports to the Facebook AppEventsLogger, sending plain screens, actions and events alike as app
 * events named by their id.
 */
package com.ralvolix.palmistry.analytics.facebook

import android.app.Activity
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.ralvolix.palmistry.analytics.base.MonitoringDriver

class FacebookDriverImpl(private val logger: AppEventsLogger): MonitoringDriver {
    /**
     * Activity-based screens are ignored, so only the plain screen overload reaches the logger.
     */
    override fun screen(activity: Activity, screen: String, data: Map<String, String>) {}

    override fun screen(screen: String, data: Map<String, String>) {
        event(screen, data)
    }

    override fun action(action: String, data: Map<String, String>) {
        event(action, data)
    }

    override fun event(event: String, data: Map<String, String>) {
        // With no parameters the name-only logEvent is used. Otherwise every entry becomes a
        // string extra in a Bundle.
        if (data.isEmpty()) {
            logger.logEvent(event)
        } else {
            val bundle = Bundle()
            for ((key, value) in data) {
                bundle.putString(key, value)
            }
            logger.logEvent(event, bundle)
        }
    }
}
