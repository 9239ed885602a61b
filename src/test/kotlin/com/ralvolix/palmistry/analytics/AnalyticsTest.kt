/*
 * Checks three things about analytics. First, screen views and clicks from the viral preview
 * screen reach Firebase, Facebook and AppsFlyer. Second, with consent off the SDKs collect nothing
 * until consent is given again. Third, each monitoring event keeps the id it was built with even
 * when later events reuse the same entry. Every test starts and ends with consent on and the three
 * recorded event lists emptied, so events from one test never show up in another. The tests read
 * what was sent from the event lists on the Firebase instance, AppEventsLogger and AppsFlyerLib.
 */
package com.ralvolix.palmistry.analytics

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvolix.palmistry.ApplicationAnalyticsInitializer
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.monitoring.MonitoringAction
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.viral.preview.PreviewViralActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val firebase = FirebaseAnalytics.getInstance(app)
    private val appsFlyer = AppsFlyerLib.getInstance()

    /**
     * Runs after each test as well as before it. The consent-off test leaves the SDKs disabled,
     * and the terms flag on PreferencesHelper is shared by every test in the process.
     */
    @Before
    @After
    fun consentGiven() {
        PreferencesHelper.isTermsEnabled = true
        ApplicationAnalyticsInitializer.setupSdks(app, true)
        // The lists are cleared only after setupSdks, so anything the setup itself records is
        // dropped and the assertions see only the test's own events.
        firebase.events.clear()
        AppEventsLogger.events.clear()
        appsFlyer.events.clear()
    }

    @Test
    fun screensAndClicksReachFirebaseFacebookAndAppsFlyer() {
        val preview = Robolectric.buildActivity(PreviewViralActivity::class.java).setup().get()
        preview.findViewById<View>(R.id.btnNoThanks).performClick()

        // Expected order: the screen id is sent when setup() shows the activity, then the click id
        // when the button is pressed.
        val sent = listOf(MonitoringScreen.ViralPreviewScreen.serialize().id, MonitoringEvent.ClickViralNoThanks.serialize().id)
        assertEquals(sent, firebase.events.map { it.first })
        // Firebase gets the screen id twice: as the event name and again in the ITEM_NAME
        // parameter of that event's bundle.
        assertEquals(sent[0], firebase.events[0].second!!.getString(FirebaseAnalytics.Param.ITEM_NAME))
        assertEquals(sent, AppEventsLogger.events.map { it.first })
        assertEquals(sent, appsFlyer.events.map { it.first })
    }

    @Test
    fun withConsentOffTheSdksCollectNothingUntilItIsOnAgain() {
        ApplicationAnalyticsInitializer.setupSdks(app, false)
        Robolectric.buildActivity(PreviewViralActivity::class.java).setup()
        AppsFlyerSpike.trackTrial(app)

        assertEquals(listOf<Any>(), firebase.events)
        assertEquals(listOf<Any>(), appsFlyer.events)
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled())

        ApplicationAnalyticsInitializer.setupSdks(app, true)
        AppsFlyerSpike.trackTrial(app)
        assertEquals(listOf("af_subscribe"), appsFlyer.events.map { it.first })
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled() && firebase.isCollectionEnabled)
    }

    @Test
    fun eachEventKeepsTheNameItWasBuiltWith() {
        val horoscopeBack = MonitoringEvent.ClickHoroscopeBack
        val rateUsClose = MonitoringEvent.ClickDialogRateUsClose
        val settingsProfile = MonitoringEvent.ClickSettingsProfile
        val compatibilityBack = MonitoringEvent.ClickBack(Screen.COMPATIBILITY)
        val homeSubscription = MonitoringAction.OnbSuccessSubscription(Screen.HOME, "sku")
        // Later events that share the same Event or Action entry
        MonitoringEvent.ClickChiromancyIntroBack("HEART")
        // These later objects reuse the same entries as the earlier ones. If an entry kept the
        // last name it was given, compatibilityBack would read as home and horoscopeBack would
        // change too.
        val homeBack = MonitoringEvent.ClickBack(Screen.HOME)
        MonitoringEvent.ClickClose(Screen.SETTINGS)
        MonitoringEvent.ClickPersonalInfoProfile
        MonitoringAction.OnbSuccessSubscription(Screen.SETTINGS, "sku")

        // Only the objects kept in variables are checked. Each must still report the name from its
        // own construction.
        assertEquals(listOf("button_prediction_back", "button_rate_us_close", "button_settings_profile",
            "button_compatibility_back", "button_home_back"),
            listOf(horoscopeBack, rateUsClose, settingsProfile, compatibilityBack, homeBack).map { it.serialize().id })
        assertEquals("action_home_buy_success", homeSubscription.serialize().id)
    }
}
