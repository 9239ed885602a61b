/*
 * Turns one consent flag into the on or off state of Crashlytics, Facebook, Firebase, AppsFlyer
 * and the app's own AnalyticsManager. setupSdks hands the same flag to each setup step in a fixed
 * order. When the flag is true the SDKs are initialized and started. When it is false, Crashlytics
 * and AnalyticsManager are simply not set up, while Facebook auto-logging, Firebase collection and
 * AppsFlyer tracking are switched off explicitly. The private listener only logs AppsFlyer
 * attribution callbacks.
 */
package com.ralvolix.palmistry

import android.app.Application

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.crashlytics.android.Crashlytics
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.appsflyer.AppsFlyerDriverImpl
import com.ralvolix.palmistry.analytics.base.AnalyticsImpl
import com.ralvolix.palmistry.analytics.facebook.FacebookDriverImpl
import com.ralvolix.palmistry.analytics.firebase.FirebaseDriverImpl
import com.google.firebase.analytics.FirebaseAnalytics

import io.fabric.sdk.android.Fabric

import timber.log.Timber

object ApplicationAnalyticsInitializer {
    private const val TAG = "ApplicationSdkInit"

    private const val APPSFLYER_TAG = "appsflyer"
    private const val APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY"


    /**
     * setupAnalyticsManager runs last, so its drivers wrap Firebase and Facebook loggers only
     * after those SDKs have been configured with the same flag.
     */
    fun setupSdks(application: Application, analyticsEnabled: Boolean) {
        Timber.tag(TAG).d("setupSdks analyticsEnabled = $analyticsEnabled")
        setupCrashlytics(application, analyticsEnabled)
        setupFacebookSdk(application, analyticsEnabled)
        setupFirebase(application, analyticsEnabled)
        setupAppsFlyer(application, analyticsEnabled)
        setupAnalyticsManager(application, analyticsEnabled)
    }

    /**
     * Fabric is started only on the enabled path; this method does nothing to stop Crashlytics
     * when the flag is false.
     */
    private fun setupCrashlytics(app: Application, analyticsEnabled: Boolean) {
        if (analyticsEnabled)
            Fabric.with(app, Crashlytics())
    }

    private fun setupFacebookSdk(app: Application, analyticsEnabled: Boolean) {
        if (analyticsEnabled) {
            // The isInitialized check keeps repeated calls from initializing the SDK twice.
            if (!FacebookSdk.isInitialized())
                FacebookSdk.sdkInitialize(app)
            AppEventsLogger.activateApp(app)
        }
        // This runs on both paths, so passing false turns off automatic Facebook event logging
        // even if the SDK was initialized earlier in the process.
        FacebookSdk.setAutoLogAppEventsEnabled(analyticsEnabled)
    }

    private fun setupAppsFlyer(app: Application, analyticsEnabled: Boolean) {
        if (analyticsEnabled) {
            val appsFlyer = AppsFlyerLib.getInstance()
            appsFlyer.init(APPSFLYER_KEY, AppsFlyerConversionListenerImpl(), app)
            // A stop set by an earlier disabled run is lifted with stopTracking(false) first;
            // otherwise startTracking would leave tracking stopped.
            if (appsFlyer.isTrackingStopped)
                AppsFlyerLib.getInstance().stopTracking(false, app)
            AppsFlyerLib.getInstance().startTracking(app)
        } else {
            // AppsFlyer is not initialized on this path; the shared instance is only told to stop
            // tracking.
            AppsFlyerLib.getInstance().stopTracking(true, app)
        }
    }

    private fun setupFirebase(application: Application, analyticsEnabled: Boolean) {
        val firebase = FirebaseAnalytics.getInstance(application)
        // The instance is fetched on both paths so that collection is switched off as well as on.
        firebase.setAnalyticsCollectionEnabled(analyticsEnabled)
    }

    private fun getFacebookDriver(app: Application): FacebookDriverImpl {
        val facebook = AppEventsLogger.newLogger(app)
        return FacebookDriverImpl(facebook)
    }

    /**
     * When disabled, the manager is never initialized and AnalyticsManager.instance returns
     * null, so callers must handle null.
     */
    private fun setupAnalyticsManager(app: Application, analyticsEnabled: Boolean) {
        if (analyticsEnabled) {
            val firebase = FirebaseAnalytics.getInstance(app)
            // All three constructors return non-null values, so the list always holds Firebase,
            // Facebook and AppsFlyer drivers, in that order.
            val monitoringDrivers = listOfNotNull(
                FirebaseDriverImpl(firebase),
                getFacebookDriver(app),
                AppsFlyerDriverImpl(app)
            )
            AnalyticsManager.init(AnalyticsImpl(monitoringDrivers))
        }
    }

    /**
     * Each callback only writes its argument to Timber, including null maps or errors, and feeds
     * nothing back into analytics.
     */
    private class AppsFlyerConversionListenerImpl :
        AppsFlyerConversionListener {
        override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
            Timber.tag(APPSFLYER_TAG).d("onAppOpenAttribution: %s", attributionData)
        }

        override fun onAttributionFailure(error: String?) {
            Timber.tag(APPSFLYER_TAG).d("onAttributionFailure: %s", error)
        }

        override fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?) {
            Timber.tag(APPSFLYER_TAG).d("onInstallConversionDataLoaded: %s", conversionData)
        }

        override fun onInstallConversionFailure(error: String?) {
            Timber.tag(APPSFLYER_TAG).d("onInstallConversionFailure: %s", error)
        }
    }
}
