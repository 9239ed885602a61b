// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger): events a logger is given, and the
// app activation while auto-logging is on, are recorded in AppEventsLogger.events (nothing is sent).
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String) = logEvent(eventName, null)

    fun logEvent(eventName: String, parameters: Bundle?) {
        events += eventName to parameters?.let { Bundle(it) }
    }

    companion object {
        const val EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app"

        val events = mutableListOf<Pair<String, Bundle?>>()

        @JvmStatic
        fun activateApp(application: Application) {
            checkInitialized()
            if (FacebookSdk.getAutoLogAppEventsEnabled()) events += EVENT_NAME_ACTIVATED_APP to null
        }

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger {
            checkInitialized()
            return AppEventsLogger()
        }

        private fun checkInitialized() =
            check(FacebookSdk.isInitialized()) { "The SDK has not been initialized: call FacebookSdk.sdkInitialize()" }
    }
}
