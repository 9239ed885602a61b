/*
 * Runs a three-option onboarding paywall: each of three tiles sets selectedSku to a fixed product
 * id and starts the purchase flow for it, and each tile's subtitle is filled from the store's
 * details for that id. When the billing connection answers Ok, it queries purchases and then makes
 * one SKU-details request over Billing.onboardingThirdSubscriptions, held in a SerialDisposable
 * and disposed in onStop. selectedSku is the state shared by the tap handlers, the start event and
 * the success event, so the success event names the tile tapped last. A purchase update after
 * which the user is premium opens the horoscope tab and finishes this screen.
 */
package com.ralvolix.palmistry.ui.onboarding.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringAction
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.freeTrialDays

import io.reactivex.disposables.SerialDisposable

import timber.log.Timber

class OnboardingSubscriptionThirdActivity : BillingBaseActivity() {

    override val resourceLayoutId: Int = R.layout.activity_onboarding_subscription_third

    private val disposable = SerialDisposable()

    /**
     * Written only by the tile taps, and each click handler sets it on the line before
     * startPurchaseFlow reads it.
     */
    private var selectedSku: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            sendEvent(MonitoringEvent.ClickClose(Screen.ONBOARDING_SUBSCRIPTION_THIRD).serialize())

            DashboardActivity.startHoroscopeTab(this)
            finish()
        }

        // Tiles map in order to the weekly, monthly and yearly ids. The same ids must appear as
        // keys in the when block of getSkuDetails, or a tile's subtitle won't be filled.
        findViewById<ConstraintLayout>(R.id.btnFirstContainer).setOnClickListener {
            selectedSku = "onboarding_subscription_third_weekly"
            startPurchaseFlow()
        }

        findViewById<ConstraintLayout>(R.id.btnSecondContainer).setOnClickListener {
            selectedSku = "onboarding_subscription_third_monthly"
            startPurchaseFlow()
        }

        findViewById<ConstraintLayout>(R.id.btnThirdContainer).setOnClickListener {
            selectedSku = "yearly_subscription_expensive"
            startPurchaseFlow()
        }
    }

    /**
     * Sends the start event and launches billing with the same selectedSku, so the analytics event
     * and the purchase name the same product.
     */
    private fun startPurchaseFlow() {
        sendEvent(
            MonitoringEvent.ClickOnbStartSubscription(
                Screen.ONBOARDING_SUBSCRIPTION_THIRD,
                selectedSku
            ).serialize()
        )
        initiatePurchaseFlow(selectedSku)
    }

    override fun onSuccessPurchase(purchaseList: List<PurchaseEntity>) {
        super.onSuccessPurchase(purchaseList)

        // Reports selectedSku rather than the purchased items. For example, tapping weekly, then
        // monthly, then buying reports the monthly id.
        sendEvent(
            MonitoringAction.OnbSuccessSubscription(
                Screen.ONBOARDING_SUBSCRIPTION_THIRD,
                selectedSku
            ).serialize()
        )
    }

    override fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
        super.onPurchasesUpdated(purchases)

        // Checks the global premium flag, not the purchases argument, so an entitlement the user
        // already has also leaves this screen.
        if (Billing.isPremiumUser()) {
            DashboardActivity.startHoroscopeTab(this)
            finish()
        }
    }

    override fun onConnected(typeResponse: BillingResponseType) {
        super.onConnected(typeResponse)
        // Any response other than Ok leaves all three subtitles as the layout set them.
        if (typeResponse == BillingResponseType.Ok) {
            queryPurchases()
            getSkuDetails()
        }
    }

    private fun getSkuDetails() {
        if (isBillingReady()) {
            disposable.set(
                querySkuDetails(Billing.onboardingThirdSubscriptions)
                    .subscribe { it ->
                        Timber.tag(TAG).d("getSkuDetails $it")
                        // Each returned detail is routed to its tile by its id. An id outside the
                        // three listed is ignored because the when has no else branch, and an id
                        // the store doesn't return leaves that subtitle unchanged. Only the yearly
                        // option's string also takes trial days.
                        it.forEach { sku ->
                            when (sku.sku) {
                                "onboarding_subscription_third_weekly" -> findViewById<TextView>(R.id.tvFirstSubtitle).text =
                                    getString(
                                        R.string.onboarding_subscription_multiple_first_option_subtitle,
                                        sku.formattedPrice
                                    )
                                "onboarding_subscription_third_monthly" -> findViewById<TextView>(R.id.tvSecondSubtitle).text =
                                    getString(
                                        R.string.onboarding_subscription_multiple_second_option_subtitle,
                                        sku.formattedPrice
                                    )
                                "yearly_subscription_expensive" -> findViewById<TextView>(R.id.tvThirdSubtitle).text =
                                    getString(
                                        R.string.onboarding_subscription_multiple_third_option_subtitle,
                                        sku.freeTrialDays(),
                                        sku.formattedPrice
                                    )
                            }
                        }
                    }
            )
        }
    }

    override fun onStop() {
        // Runs on every stop, even a move to the background, so leaving this screen marks
        // onboarding as passed.
        PreferencesHelper.isOnboardingPassed = true

        super.onStop()

        // Disposes the pending details request so its callback cannot touch the views after the
        // stop.
        disposable.set(null)
    }

    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.OnbSubsThirdScreen.serialize()

    override fun doWeNeedPurchase() = true

    companion object {
        private const val TAG = "OnbSubsThirdActivity"

        fun start(context: Context) {
            context.startActivity(Intent(context, OnboardingSubscriptionThirdActivity::class.java))
        }
    }
}
