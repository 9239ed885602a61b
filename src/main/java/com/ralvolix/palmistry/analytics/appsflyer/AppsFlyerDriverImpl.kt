/*
 * Forwards every screen, action and event call to the AppsFlyer SDK singleton as a tracked event.
 * The name and the data map are passed through unchanged.
 */
package com.ralvolix.palmistry.analytics.appsflyer

import android.app.Activity
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.ralvolix.palmistry.analytics.base.MonitoringDriver

class AppsFlyerDriverImpl(
    val context: Context
) : MonitoringDriver {
    /**
     * Only this overload reports against the given activity. The other overloads use the context
     * held by the driver.
     */
    override fun screen(activity: Activity, screen: String, data: Map<String, String>) {
        AppsFlyerLib.getInstance().trackEvent(activity, screen, data)
    }

    override fun screen(screen: String, data: Map<String, String>) {
        AppsFlyerLib.getInstance().trackEvent(context, screen, data)
    }

    override fun action(action: String, data: Map<String, String>) {
        AppsFlyerLib.getInstance().trackEvent(context, action, data)
    }

    override fun event(event: String, data: Map<String, String>) {
        AppsFlyerLib.getInstance().trackEvent(context, event, data)
    }
}
