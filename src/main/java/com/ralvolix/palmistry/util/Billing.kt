package com.ralvolix.palmistry.util

import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.entity.Sku
import com.ralvolix.palmistry.data.preference.PreferencesHelper

import org.threeten.bp.Period

/**
 * The app's subscription SKUs and the premium state. A user is premium while the purchases the
 * billing engine last reported hold a subscription, or while the free days earned by inviting
 * friends last.
 */
object Billing {

    val currentSkuSubscription = "onboarding_subscription_weekly"

    val subscriptionSecondPageSku = "yearly_subscription_expensive"

    val onboardingThirdSubscriptions = listOf(
        "onboarding_subscription_third_weekly",
        "onboarding_subscription_third_monthly",
        "yearly_subscription_expensive"
    )

    private val onboardingSubscriptions = listOf(
        "onboarding_subscription_weekly",
        "onboarding_subscription_monthly",
        "onboarding_subscription_yearly"
    )

    fun getOnboardingSubscriptions() = onboardingSubscriptions

    fun isSkuSubscription(sku: String) = sku in onboardingSubscriptions || sku in onboardingThirdSubscriptions

    /**
     * Gets the full list of owned purchases; the subscription state is kept until the next list.
     */
    fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
        PreferencesHelper.isPremiumUser = purchases.any { isSkuSubscription(it.sku) }
    }

    fun isPremiumUser() =
        PreferencesHelper.isPremiumUser || PreferencesHelper.inviteFriendsFreeDaysExpirationTimeMs > System.currentTimeMillis()

    /**
     * Inviting friends earns free days, so the banners are offered to everyone without a subscription.
     */
    fun isViralBannersAvailable() = !PreferencesHelper.isPremiumUser
}

/**
 * Length of the free trial in days from its ISO 8601 period: P3D gives 3, P1W gives 7, no trial 0.
 */
fun Sku.freeTrialDays(): Int =
    if (freeTrialPeriod.isEmpty()) 0 else Period.parse(freeTrialPeriod).let { it.years * 365 + it.months * 30 + it.days }
