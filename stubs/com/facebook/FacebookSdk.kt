// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): initialization and the auto-logging switch;
// no app id is needed and nothing is sent.
package com.facebook

import android.content.Context

object FacebookSdk {
    private var initialized = false

    private var autoLogAppEvents = true

    @JvmStatic
    fun isInitialized() = initialized

    @JvmStatic
    fun sdkInitialize(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun setAutoLogAppEventsEnabled(enabled: Boolean) {
        autoLogAppEvents = enabled
    }

    @JvmStatic
    fun getAutoLogAppEventsEnabled() = autoLogAppEvents
}
