/*
 * Shows the splash layout for one second, then routes to the privacy policy, onboarding or
 * dashboard screen based on stored preferences, and finishes itself. While it waits, the billing
 * base class connects on start, and once that connection reports Ok this screen asks for existing
 * purchases. Creating the screen also schedules daily notifications when a zodiac sign is stored
 * and starts the analytics SDKs with the current terms flag.
 */
package com.ralvolix.palmistry.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.palmistry.ApplicationAnalyticsInitializer
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.notification.DailyNotificationsJob
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.onboarding.welcome.OnboardingWelcomeActivity
import com.ralvolix.palmistry.ui.privacypolicy.PrivacyPolicyActivity
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity

import timber.log.Timber

class SplashActivity : BillingBaseActivity() {

    override val resourceLayoutId: Int = R.layout.activity_splash
    private val handler = Handler()

    override fun onDestroy() {
        // A null token removes every pending callback and message, so the delayed routing never
        // runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getAnalyticsEvent(): AnalyticsEvent?
        = MonitoringScreen.SplashScreen.serialize()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val userData = PreferencesHelper.userData
        if (userData?.zodiacSign != null) {
            // Scheduled only for users whose stored data already has a zodiac sign.
            DailyNotificationsJob.schedule(12)
        }
        // The callback is not cancelled when the screen stops, so showNextScreen still runs and
        // always ends with finish(); it is dropped only when the screen is destroyed first (Back).
        handler.postDelayed({ showNextScreen() }, 1000)
        ApplicationAnalyticsInitializer.setupSdks(application, PreferencesHelper.isTermsEnabled)
    }

    override fun onConnected(typeResponse: BillingResponseType) {
        Timber.tag(TAG).d("onConnected isFinishing = $isFinishing")
        super.onConnected(typeResponse)
        // Querying is skipped once routing has called finish(), since the screen is already
        // closing.
        if (!isFinishing && typeResponse == BillingResponseType.Ok) {
            queryPurchases()
        }
    }

    private fun showNextScreen() {
        // Users who have not accepted the terms see the privacy policy, whatever their onboarding
        // state.
        if (PreferencesHelper.isTermsEnabled) {
            val userData = PreferencesHelper.userData
            // The passed flag is derived here only while its key is unset: a stored name counts as
            // finished onboarding, and no name or no user data counts as not finished.
            if (!PreferencesHelper.hasOnboardingPassedKey) {
                PreferencesHelper.isOnboardingPassed = userData?.name != null
            }
            if (!PreferencesHelper.isOnboardingPassed) {
                OnboardingWelcomeActivity.start(this)
            } else {
                DashboardActivity.start(this)
            }
        } else {
            PrivacyPolicyActivity.start(this)
        }
        finish()
    }

    companion object {

        const val TAG = "SplashActivity"

        fun startInNewTask(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            // The new-task flag lets callers start this screen from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }
}
