/*
 * Checks where the splash screen routes: to the dashboard with a daily notification job for a
 * saved user with a sign, and back to the welcome screen when the saved user has no sign. It also
 * checks that the privacy-policy screen shown before consent turns analytics on only when the user
 * agrees, while both agree and close send the user on. Daily jobs are cancelled before and after
 * each test so that counts never include another test's job.
 */
package com.ralvolix.palmistry.ui.splash

import android.app.Activity
import android.view.View
import com.appsflyer.AppsFlyerLib
import com.evernote.android.job.JobManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.notification.DailyNotificationsJob
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.onboarding.welcome.OnboardingWelcomeActivity
import com.ralvolix.palmistry.ui.privacypolicy.PrivacyPolicyActivity
import com.ralvolix.palmistry.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Launch routing and consent. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    @After
    fun noDailyJob() {
        // Runs both before and after each test, so the job count starts at zero and nothing is
        // left for later classes.
        JobManager.instance().cancelAllForTag(DailyNotificationsJob.TAG)
    }

    /**
     * Builds the splash screen and lets its one second pass so it has routed.
     */
    private fun splashAfterOneSecond(): Activity =
        Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle(1000) }

    /**
     * Class name of the next started activity, or null when none was started.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity?.component?.className

    private fun dailyJobs() = JobManager.instance().getAllJobRequestsForTag(DailyNotificationsJob.TAG).size

    @Test
    fun aSavedUserGoesToTheDashboardAndGetsTheDailyJob() {
        PreferencesHelper.userData = UserData(false, "Ann", ZodiacSign.LEO)
        val splash = splashAfterOneSecond()

        assertEquals(DashboardActivity::class.java.name, splash.next())
        assertTrue(splash.isFinishing)
        assertTrue(PreferencesHelper.isOnboardingPassed)
        assertEquals(1, dailyJobs())
    }

    @Test
    fun onboardingLeftMidwayStartsAgainThoughAUserIsSaved() {
        // The first launch runs with no user saved. After a user without a sign is saved, the next
        // launch still goes to the welcome screen and schedules no job.
        splashAfterOneSecond()
        PreferencesHelper.userData = UserData(false, "Ann", null)

        assertEquals(OnboardingWelcomeActivity::class.java.name, splashAfterOneSecond().next())
        assertEquals(0, dailyJobs())
    }

    @Test
    fun agreeingSavesConsentTurnsAnalyticsOnAndOpensTheProfile() {
        // With terms off, the splash screen routes to the privacy policy first, and Firebase
        // collection stays off until agreement.
        PreferencesHelper.isTermsEnabled = false
        val policy = splashAfterOneSecond().startedNext()
        val firebase = FirebaseAnalytics.getInstance(policy)
        assertEquals(PrivacyPolicyActivity::class.java, policy.javaClass)
        assertFalse(firebase.isCollectionEnabled)

        // Agreeing turns on both the saved consent and Firebase collection, leaves AppsFlyer
        // tracking running and opens the profile.
        policy.findViewById<View>(R.id.btnAgree).performClick()
        assertTrue(PreferencesHelper.isTermsEnabled)
        assertTrue(firebase.isCollectionEnabled)
        assertFalse(AppsFlyerLib.getInstance().isTrackingStopped)
        assertEquals(ProfileActivity::class.java.name, policy.next())
    }

    @Test
    fun closingTakesTheSameRouteWithoutConsent() {
        // A saved user without a sign is set here. Closing the policy leaves consent and analytics
        // off and still routes to the dashboard.
        PreferencesHelper.isTermsEnabled = false
        PreferencesHelper.userData = UserData(false, "Ann", null)
        val policy = splashAfterOneSecond().startedNext()

        policy.findViewById<View>(R.id.btnClose).performClick()
        assertFalse(PreferencesHelper.isTermsEnabled)
        assertFalse(FirebaseAnalytics.getInstance(policy).isCollectionEnabled)
        assertEquals(DashboardActivity::class.java.name, policy.next())
    }
}
