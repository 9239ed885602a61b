/*
 * Fans each Analytics call out to every MonitoringDriver in list order. After each driver handles
 * the call, it writes a debug log line tagged AnalyticsImpl.
 */
package com.ralvolix.palmistry.analytics.base

import android.app.Activity
import timber.log.Timber

class AnalyticsImpl(private val drivers: List<MonitoringDriver>): Analytics {
    override fun screen(activity: Activity, screen: String, data: Map<String, String>) {
        // Each driver is called before its log line. A driver that throws stops the loop, so the
        // drivers after it receive nothing. An empty list reports nothing.
        drivers.forEach {
            it.screen(activity, screen, data)
            // The message names the driver by its class's simple name, for example
            // "FirebaseDriverImpl -> Screen: home, payload: {}".
            Timber.tag(TAG).d("${it::class.java.simpleName} -> Screen: %s, payload: %s", screen, data)
        }
    }

    override fun screen(screen: String, data: Map<String, String>){
        drivers.forEach {
            it.screen(screen, data)
            Timber.tag(TAG).d("${it::class.java.simpleName} -> Screen: %s, payload: %s", screen, data)
        }
    }

    override fun action(action: String, data: Map<String, String>) {
        drivers.forEach {
            it.action(action, data)
            Timber.tag(TAG).d("${it::class.java.simpleName} -> Action: %s, payload: %s", action, data)
        }
    }

    override fun event(event: String, data: Map<String, String>) {
        drivers.forEach {
            it.event(event, data)
            Timber.tag(TAG).d("${it::class.java.simpleName} -> Event: %s, payload: %s", event, data)
        }
    }

    companion object {
        private const val TAG = "AnalyticsImpl"
    }
}
