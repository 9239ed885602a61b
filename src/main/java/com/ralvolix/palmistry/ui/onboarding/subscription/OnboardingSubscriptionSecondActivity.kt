/*
 * Runs a single-offer onboarding paywall for the SKU in Billing.subscriptionSecondPageSku, filling
 * its description from that SKU's store details and sending a monitoring event on close, on
 * subscribe tap and on successful purchase. onCreate wires the two buttons. When the billing
 * connection answers Ok, onConnected queries existing purchases and then the SKU details; that
 * details subscription lives in a SerialDisposable until onStop clears it. Any purchase update
 * after which Billing.isPremiumUser() is true sends the user to the dashboard's horoscope tab and
 * closes this screen.
 */
package com.ralvolix.palmistry.ui.onboarding.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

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

class OnboardingSubscriptionSecondActivity : BillingBaseActivity() {

    override val resourceLayoutId: Int = R.layout.activity_onboarding_subscription_second

    /**
     * Holds at most one SKU-details subscription, because setting a new one disposes the previous
     * one, so repeated Ok connections don't stack requests.
     */
    private val disposable = SerialDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Closing skips the purchase and goes straight to the horoscope tab, and finish() removes
        // this screen so Back cannot return to it.
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            sendEvent(MonitoringEvent.ClickClose(Screen.ONBOARDING_SUBSCRIPTION_SECOND).serialize())

            DashboardActivity.startHoroscopeTab(this)
            finish()
        }

        findViewById<Button>(R.id.btnSubscribe).setOnClickListener {
            sendEvent(
                MonitoringEvent.ClickOnbStartSubscription(
                    Screen.ONBOARDING_SUBSCRIPTION_SECOND,
                    Billing.subscriptionSecondPageSku
                ).serialize()
            )
            initiatePurchaseFlow(Billing.subscriptionSecondPageSku)
        }
    }

    override fun onSuccessPurchase(purchaseList: List<PurchaseEntity>) {
        super.onSuccessPurchase(purchaseList)

        // The event is tagged with the page's configured SKU, not with anything read from
        // purchaseList.
        sendEvent(
            MonitoringAction.OnbSuccessSubscription(
                Screen.ONBOARDING_SUBSCRIPTION_SECOND,
                Billing.subscriptionSecondPageSku
            ).serialize()
        )
    }

    override fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
        super.onPurchasesUpdated(purchases)

        // Checks the global premium flag rather than the purchases argument, so a premium
        // entitlement the user already owns also closes the screen.
        if (Billing.isPremiumUser()) {
            DashboardActivity.startHoroscopeTab(this)
            finish()
        }
    }

    override fun onConnected(typeResponse: BillingResponseType) {
        super.onConnected(typeResponse)
        // Only an Ok response starts the queries; with any other response the description text
        // stays as the layout set it.
        if (typeResponse == BillingResponseType.Ok) {
            queryPurchases()
            getSkuDetails()
        }
    }

    private fun getSkuDetails() {
        if (isBillingReady()) {
            disposable.set(
                querySkuDetails(Billing.subscriptionSecondPageSku)
                    .subscribe({
                        Timber.tag(TAG).d("getSkuDetails $it")
                        // The string takes two arguments: the trial length from freeTrialDays()
                        // and the store's formatted price.
                        findViewById<TextView>(R.id.tvSubsDescription).text = getString(
                            R.string.onboarding_subscription_expensive_trial_title,
                            it.freeTrialDays(),
                            it.formattedPrice
                        )
                    }, {

                    })
            )
        }
    }

    override fun onStop() {
        // Runs on every stop, including a plain move to the background, so leaving this screen in
        // any way marks onboarding as passed.
        PreferencesHelper.isOnboardingPassed = true

        super.onStop()

        // Passing null disposes the pending SKU query, so its callback cannot write to views after
        // the screen has stopped.
        disposable.set(null)
    }

    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.OnbSubsSecondScreen.serialize()

    override fun doWeNeedPurchase() = true

    companion object {
        private const val TAG = "OnbSubsSecondActivity"

        fun start(context: Context) {
            context.startActivity(Intent(context, OnboardingSubscriptionSecondActivity::class.java))
        }
    }
}
