/*
 * Checks the onboarding subscription screens and the dashboard's subscription dialog against a
 * recording BillingClient.Store installed before each test. The screens show their plan texts,
 * route on close, and start a purchase flow for the chosen SKU. They connect billing on start and
 * disconnect it on stop, and they leave the user unpaid when a flow returns no purchase or one
 * that fails its signature check. Preferences for premium, free days and subscription sessions are
 * reset before each test because they persist across the run. The UNPAID store is restored
 * afterwards.
 */
package com.ralvolix.palmistry.ui.subscriptions

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.compatibility.CompatibilityResultActivity
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.onboarding.subscription.OnboardingSubscriptionExpensiveActivity
import com.ralvolix.palmistry.ui.onboarding.subscription.OnboardingSubscriptionFirstActivity
import com.ralvolix.palmistry.ui.onboarding.subscription.OnboardingSubscriptionSecondActivity
import com.ralvolix.palmistry.ui.onboarding.subscription.OnboardingSubscriptionThirdActivity
import com.ralvolix.palmistry.util.Billing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {

    /** The stand-in's store as a test sees it: records queries and flows; unpaid unless given purchases. */
    private class Store(val owned: List<Purchase> = emptyList(), val bought: List<Purchase>? = null) :
        BillingClient.Store {
        /**
         * Each SKU type passed to purchases, in call order.
         */
        val queried = mutableListOf<String>()
        /**
         * The SKU of each purchase flow, in start order.
         */
        val flows = mutableListOf<String?>()
        /**
         * Returns the same owned list whatever type is asked.
         */
        override fun purchases(skuType: String) = owned.also { queried += skuType }
        /**
         * bought defaults to null, the result for a flow that ends with nothing bought.
         */
        override fun purchase(params: BillingFlowParams) = bought.also { flows += params.sku }
    }

    /**
     * A fresh instance per test, since JUnit creates a new test object each time.
     */
    private val store = Store()

    /** PreferencesHelper keeps the first test's preferences for the whole run: each test starts as a new user. */
    @Before
    fun newUser() {
        // Installed before any activity starts so every connection and query is recorded.
        BillingClient.store = store
        PreferencesHelper.isPremiumUser = false
        // An expiry of 0 means no free days from invites are active.
        PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs = 0
        PreferencesHelper.isPremiumCompatibility = false
        PreferencesHelper.subsSessions = 0
        // Zero sessions and timestamp make the session logic for the subscription dialog start
        // from nothing.
        PreferencesHelper.subsLastTimestamp = 0
    }

    @After
    fun unpaid() {
        // Puts back the default store so later test classes are not affected by this one's
        // recording store.
        BillingClient.store = BillingClient.UNPAID
    }

    /**
     * setup runs create, start and resume. The idle afterwards lets the billing connection and
     * queries finish before assertions.
     */
    private fun <T : Activity> start(type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type).setup().also { idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun eachScreenShowsItsPlansFromTheStore() {
        with(start(OnboardingSubscriptionExpensiveActivity::class.java).get()) {
            // Each screen labels its plans with its own mix of trial and period text, e.g. the
            // expensive screen shows no "per year".
            assertEquals("7 days free, then $39.99", text(R.id.tvWeeklySubtitle))
        }
        with(start(OnboardingSubscriptionFirstActivity::class.java).get()) {
            assertEquals("3 days free, then $4.99 per week", text(R.id.tvWeeklySubtitle))
            assertEquals("$9.99 per month", text(R.id.tvMonthlySubtitle))
            assertEquals("$39.99 per year", text(R.id.tvYearlySubtitle))
        }
        with(start(OnboardingSubscriptionSecondActivity::class.java).get()) {
            assertEquals("7 days free, then $39.99", text(R.id.tvSubsDescription))
        }
        with(start(OnboardingSubscriptionThirdActivity::class.java).get()) {
            assertEquals("$4.99 per week", text(R.id.tvFirstSubtitle))
            assertEquals("$9.99 per month", text(R.id.tvSecondSubtitle))
            assertEquals("7 days free, then $39.99 per year", text(R.id.tvThirdSubtitle))
        }
    }

    @Test
    fun closeGoesOnAsEachScreenSays() {
        // Close routing: Expensive and First go on to Third, while Second and Third go to the
        // dashboard. Every screen finishes itself.
        mapOf(
            OnboardingSubscriptionExpensiveActivity::class.java to OnboardingSubscriptionThirdActivity::class.java,
            OnboardingSubscriptionFirstActivity::class.java to OnboardingSubscriptionThirdActivity::class.java,
            OnboardingSubscriptionSecondActivity::class.java to DashboardActivity::class.java,
            OnboardingSubscriptionThirdActivity::class.java to DashboardActivity::class.java
        ).forEach { (screen, next) ->
            val activity = start(screen).get()
            activity.click(R.id.btnClose)
            assertEquals(next.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun subscribeStartsTheFlowForTheChosenPlanAndAnUnpaidEndLeavesTheUserThere() {
        // Third starts a flow by tapping a plan container alone, while First needs the monthly
        // container picked before Subscribe.
        val screens = listOf(
            start(OnboardingSubscriptionExpensiveActivity::class.java).get().apply { click(R.id.btnSubscribe) },
            start(OnboardingSubscriptionFirstActivity::class.java).get()
                .apply { click(R.id.btnMonthlyContainer); click(R.id.btnSubscribe) },
            start(OnboardingSubscriptionSecondActivity::class.java).get().apply { click(R.id.btnSubscribe) },
            start(OnboardingSubscriptionThirdActivity::class.java).get().apply { click(R.id.btnFirstContainer) }
        )
        idle()
        // Flows are recorded in screen order. Expensive and Second both use the expensive yearly
        // SKU.
        assertEquals(listOf("yearly_subscription_expensive", "onboarding_subscription_monthly",
            "yearly_subscription_expensive", "onboarding_subscription_third_weekly"), store.flows)
        // The store returns null from each flow, so no screen finishes or moves on and the user
        // stays unpaid.
        screens.forEach {
            assertFalse(it.isFinishing)
            assertNull(shadowOf(it).nextStartedActivity)
        }
        assertFalse(Billing.isPremiumUser())
    }

    @Test
    fun billingConnectsOnStartQueriesAndDisconnectsOnStop() {
        val controller = start(OnboardingSubscriptionSecondActivity::class.java)
        // Clearing queried after the stop proves the restart queries SUBS again rather than
        // reusing the first result.
        assertTrue(controller.get().isBillingReady())
        assertTrue(BillingClient.SkuType.SUBS in store.queried)
        controller.pause().stop()
        assertFalse(controller.get().isBillingReady())
        store.queried.clear()
        controller.restart().resume()
        idle()
        assertTrue(controller.get().isBillingReady())
        assertTrue(BillingClient.SkuType.SUBS in store.queried)
    }

    @Test
    fun aPaidPurchaseThatCannotBeVerifiedIsNotTaken() {
        // Paid and signed, but not with the app's key: the signature check drops it.
        val purchase = Purchase("""{"orderId":"1","productId":"yearly_subscription_expensive",""" +
            """"purchaseToken":"t","autoRenewing":true}""", "c2lnbmF0dXJl")
        // The purchase is returned both as already owned and as the flow's result, so neither path
        // can grant premium.
        BillingClient.store = Store(listOf(purchase), listOf(purchase))
        val second = start(OnboardingSubscriptionSecondActivity::class.java).get()
        second.click(R.id.btnSubscribe)
        // The dashboard's dialog flow is also tried, so both purchase paths are covered.
        val dashboard = startDashboard().get()
        dashboard.onClickCheckCompatibility(ZodiacSign.ARIES, ZodiacSign.LEO)
        shadowOf(dashboard).nextStartedActivity // the first check is free
        dashboard.onClickCheckCompatibility(ZodiacSign.ARIES, ZodiacSign.LEO)
        dashboard.subscriptionDialog()!!.requireView().findViewById<View>(R.id.btnSubscribe).performClick()
        idle()
        assertFalse(Billing.isPremiumUser())
        assertFalse(second.isFinishing)
        assertNull(shadowOf(second).nextStartedActivity)
        // With the purchase rejected, the dialog stays open and nothing is started.
        assertTrue(dashboard.subscriptionDialog()!!.isAdded)
        assertNull(shadowOf(dashboard).nextStartedActivity)
    }

    /**
     * startNewTask is called on the application, and the intent it starts is taken from the
     * application shadow to build the activity, so the compatibility tab extra reaches it.
     */
    private fun startDashboard(): ActivityController<DashboardActivity> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DashboardActivity.startNewTask(app, R.id.compatibility)
        return Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().also { idle() }
    }

    /**
     * The nullable cast gives null when no dialog is shown.
     */
    private fun DashboardActivity.subscriptionDialog() =
        supportFragmentManager.findFragmentByTag("DIALOG_SUBSCRIPTION_TAG") as FullscreenSubscriptionDialog?

    @Test
    fun premiumItemOpensTheSubscriptionDialogWhoseSubscribeStartsTheFlow() {
        val dashboard = startDashboard().get()
        // The first check is free; later ones are premium.
        dashboard.onClickCheckCompatibility(ZodiacSign.ARIES, ZodiacSign.LEO)
        // The free first check opens the result screen.
        assertEquals(CompatibilityResultActivity::class.java.name,
            shadowOf(dashboard).nextStartedActivity.component!!.className)
        dashboard.onClickCheckCompatibility(ZodiacSign.ARIES, ZodiacSign.LEO)
        // The second check starts nothing and shows the subscription dialog instead.
        assertNull(shadowOf(dashboard).nextStartedActivity)
        val dialog = dashboard.subscriptionDialog()!!
        assertEquals("3 days free, then $4.99 per week", dialog.requireView().text(R.id.tvSubscriptionTitle))

        dialog.requireView().findViewById<View>(R.id.btnSubscribe).performClick()
        idle()
        // The dialog's Subscribe starts the weekly onboarding SKU.
        assertEquals(listOf("onboarding_subscription_weekly"), store.flows)
        // The flow returned no purchase, so the dialog stays open.
        assertTrue(dialog.isAdded)
        assertNull(shadowOf(dashboard).nextStartedActivity)
    }

    @Test
    fun subscriptionDialogShowsAgainOnANewSession() {
        val controller = startDashboard()
        // Neither the first start nor an immediate stop and restart counts as a new session.
        assertNull(controller.get().subscriptionDialog())
        controller.pause().stop().restart().resume()
        assertNull(controller.get().subscriptionDialog())
        controller.pause().stop()
        // Moving the last timestamp 31 minutes back makes the next restart count as a new session,
        // and the dialog shows.
        PreferencesHelper.subsLastTimestamp -= TimeUnit.MINUTES.toMillis(31)
        controller.restart().resume()
        assertTrue(controller.get().subscriptionDialog()!!.isAdded)
    }

    /**
     * Same as Activity.text, for views such as the dialog's.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
