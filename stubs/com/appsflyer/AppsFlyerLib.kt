// Stand-in for the AppsFlyer SDK 4.x API (com.appsflyer): no server is reached. Events tracked after init
// while tracking is not stopped are recorded in AppsFlyerLib.events; stopTracking is kept in the app's
// preferences, as the SDK keeps it across starts. Attribution data never arrives (no server).
package com.appsflyer

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

interface AppsFlyerConversionListener {
    fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?)
    fun onInstallConversionFailure(error: String?)
    fun onAppOpenAttribution(attributionData: MutableMap<String, String>?)
    fun onAttributionFailure(error: String?)
}

class AppsFlyerLib private constructor() {

    var devKey: String? = null
        private set
    private var listener: AppsFlyerConversionListener? = null
    private var stopped: Boolean? = null

    /** The events the SDK would have sent: name and values. */
    val events = mutableListOf<Pair<String, Map<String, Any>>>()

    val isTrackingStopped: Boolean
        get() = stopped ?: false

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        this.listener = listener
        if (stopped == null) stopped = prefs(context).getBoolean(STOPPED, false)
        return this
    }

    fun stopTracking(isTrackingStopped: Boolean, context: Context) {
        stopped = isTrackingStopped
        prefs(context).edit().putBoolean(STOPPED, isTrackingStopped).apply()
    }

    fun startTracking(application: Application) {
        if (devKey == null || isTrackingStopped) return
        val listener = listener ?: return
        Handler(Looper.getMainLooper()).post { listener.onInstallConversionFailure("no attribution server") }
    }

    fun trackEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        if (devKey != null && !isTrackingStopped) events += eventName to (eventValues ?: emptyMap())
    }

    private fun prefs(context: Context) = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)

    companion object {
        private const val STOPPED = "is_stop_tracking_used"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
