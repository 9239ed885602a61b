/*
 * Checks Billing's premium rule under Robolectric. A purchase update that holds an onboarding
 * subscription makes the user premium and hides the viral banners, while other purchases or an
 * empty update do not. Unexpired invite free days in PreferencesHelper also count as premium but
 * leave the banners on offer. The test also covers how Sku.freeTrialDays reads an ISO-8601 trial
 * period.
 */
package com.ralvolix.palmistry.util

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.entity.Sku
import com.ralvolix.billing.entity.SkuType
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /** PreferencesHelper keeps the first test's preferences for the whole run: each test starts and ends unpaid. */
    @Before
    @After
    fun newUser() {
        PreferencesHelper.isPremiumUser = false
        PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs = 0
    }

    /**
     * Every PurchaseEntity built here has the same placeholder fields and the subscription type,
     * so only the sku differs between them.
     */
    private fun owned(vararg skus: String) =
        skus.map { PurchaseEntity("o", it, "t", "s", 0, "t", true, SkuType.TYPE_SUBS) }

    @Test
    fun premiumIsAReportedSubscriptionOnly() {
        (Billing.getOnboardingSubscriptions() + Billing.onboardingThirdSubscriptions).forEach {
            // Owning remove_ads alongside a subscription does not stop that subscription from
            // giving premium.
            Billing.onPurchasesUpdated(owned("remove_ads", it))
            assertTrue(it, Billing.isPremiumUser())
            assertFalse(Billing.isViralBannersAvailable())
        }
        // yearly_subscription is expected to give no premium, even together with remove_ads.
        Billing.onPurchasesUpdated(owned("remove_ads", "yearly_subscription"))
        assertFalse(Billing.isPremiumUser())
        Billing.onPurchasesUpdated(owned("onboarding_subscription_weekly"))
        // The empty update after a weekly purchase removes premium, so each update replaces what
        // was owned before.
        Billing.onPurchasesUpdated(emptyList())
        assertFalse(Billing.isPremiumUser())
        assertTrue(Billing.isViralBannersAvailable())
    }

    @Test
    fun viralFreeDaysMakePremiumWhileTheyLast() {
        val now = System.currentTimeMillis()
        // An expiry one minute in the past gives no premium, while one a day ahead does.
        PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs = now - TimeUnit.MINUTES.toMillis(1)
        assertFalse(Billing.isPremiumUser())
        PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs = now + TimeUnit.DAYS.toMillis(1)
        assertTrue(Billing.isPremiumUser())
        // Free days are no subscription: the viral banners stay on offer.
        assertTrue(Billing.isViralBannersAvailable())
    }

    @Test
    fun freeTrialDaysFromTheTrialPeriod() {
        fun days(period: String) = Sku("s", "", BigDecimal.ONE, "USD", "$1", "", period, "P1Y",
            BillingResponseType.Ok).freeTrialDays()
        // P3D gives 3 days, P1W gives 7 days, and an empty period gives 0.
        assertEquals(3, days("P3D"))
        assertEquals(7, days("P1W"))
        assertEquals(0, days(""))
    }
}
