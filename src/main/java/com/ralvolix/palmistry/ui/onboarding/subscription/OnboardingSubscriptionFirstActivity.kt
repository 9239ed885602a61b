/*
 * Lets the user pick one of three subscription SKUs (weekly, monthly, yearly) and buy the chosen
 * one through the billing base class. selectedSku is the shared state: each assignment recolors
 * the three containers. The same value feeds the click event, the purchase flow and the success
 * event. After an Ok billing connection it queries purchases and all SKU details, then writes each
 * known SKU's price into its own subtitle. Close goes to the third onboarding screen, and becoming
 * premium opens the dashboard's horoscope tab.
 */
package com.ralvolix.palmistry.ui.onboarding.subscription

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringAction
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.freeTrialDays

import io.reactivex.disposables.SerialDisposable

import kotlinx.android.synthetic.main.activity_onboarding_subscription_first.*

import kotlin.properties.Delegates

import timber.log.Timber

class OnboardingSubscriptionFirstActivity : BillingBaseActivity() {

    override val resourceLayoutId: Int = R.layout.activity_onboarding_subscription_first

    // Highlights the container of the selected subscription and dims the others
    private var selectedSku: String by Delegates.observable("onboarding_subscription_weekly") { _, _, newSku ->
        val selectedColor = ContextCompat.getColor(this, R.color.whiskey)
        // First tints all three containers with the dimmed color, then gives only the matching one
        // the selected color. Tapping monthly, for example, leaves weekly and yearly in white_39
        // and monthly in whiskey. An ID outside these three leaves all of them dimmed.
        val lighter = ContextCompat.getColor(this, R.color.white_39)
        btnWeeklyContainer.background.setColorFilter(lighter, PorterDuff.Mode.SRC_IN)
        btnMonthlyContainer.background.setColorFilter(lighter, PorterDuff.Mode.SRC_IN)
        btnYearlyContainer.background.setColorFilter(lighter, PorterDuff.Mode.SRC_IN)
        when (newSku) {
            "onboarding_subscription_weekly" -> {
                btnWeeklyContainer.background.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
            }
            "onboarding_subscription_monthly" -> {
                btnMonthlyContainer.background.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
            }
            "onboarding_subscription_yearly" -> {
                btnYearlyContainer.background.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Holds the single SKU details query; replacing or nulling it disposes the previous
     * subscription.
     */
    private val disposable = SerialDisposable()

    companion object {
        private const val TAG = "OnbSubsFirstActivity"

        fun start(context: Context) {
            context.startActivity(Intent(context, OnboardingSubscriptionFirstActivity::class.java))
        }
    }

    override fun getAnalyticsEvent(): AnalyticsEvent
        = MonitoringScreen.OnbSubsFirstScreen.serialize()

    override fun doWeNeedPurchase(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delegate's initial value does not run the observer, so this assignment applies the
        // first highlight. The weekly option starts out selected.
        selectedSku = "onboarding_subscription_weekly"

        btnClose.setOnClickListener {
            sendEvent(MonitoringEvent.ClickClose(Screen.ONBOARDING_SUBSCRIPTION_FIRST).serialize())
            OnboardingSubscriptionThirdActivity.start(this)
            finish()
        }
        // Each container only changes selectedSku; the observer does the recoloring.
        btnWeeklyContainer.setOnClickListener {
            selectedSku = "onboarding_subscription_weekly"
        }
        btnMonthlyContainer.setOnClickListener {
            selectedSku = "onboarding_subscription_monthly"
        }
        btnYearlyContainer.setOnClickListener {
            selectedSku = "onboarding_subscription_yearly"
        }

        btnSubscribe.setOnClickListener {
            // The event and the purchase both read selectedSku at tap time, so they name the
            // product that is highlighted.
            sendEvent(MonitoringEvent.ClickOnbStartSubscription(Screen.ONBOARDING_SUBSCRIPTION_FIRST, selectedSku).serialize())
            initiatePurchaseFlow(selectedSku)
        }
    }

    override fun onSuccessPurchase(purchaseList: List<PurchaseEntity>) {
        super.onSuccessPurchase(purchaseList)
        // Reads selectedSku when this callback runs, so the event reports whatever is selected at
        // that moment.
        sendEvent(MonitoringAction.OnbSuccessSubscription(Screen.ONBOARDING_SUBSCRIPTION_FIRST, selectedSku).serialize())
    }

    override fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
        super.onPurchasesUpdated(purchases)
        // Leaves for the dashboard only once Billing reports the user as premium.
        if (Billing.isPremiumUser()) {
            DashboardActivity.startHoroscopeTab(this)
            finish()
        }
    }

    override fun onConnected(typeResponse: BillingResponseType) {
        super.onConnected(typeResponse)
        // Purchases and SKU details are fetched only for an Ok connection result.
        if (typeResponse == BillingResponseType.Ok) {
            queryPurchases()
            getSkuDetails()
        }
    }
    private fun getSkuDetails() {
        if (isBillingReady()) {
            // The no-argument query returns a list, and each entry is matched by its sku ID;
            // unknown IDs are skipped. Only the weekly subtitle includes trial days, while the
            // monthly and yearly subtitles show just the price.
            disposable.set(querySkuDetails().subscribe { it ->
                Timber.tag(TAG).d("getSkuDetails $it")
                for (sku in it) {
                    when (sku.sku) {
                        "onboarding_subscription_weekly" -> {
                            tvWeeklySubtitle.text = getString(
                                    R.string.onboarding_subscription_first_button_weekly_title,
                                    sku.freeTrialDays(),
                                    sku.formattedPrice)
                        }
                        "onboarding_subscription_monthly" -> {
                            tvMonthlySubtitle.text = getString(
                                    R.string.onboarding_subscription_first_button_monthly_title,
                                    sku.formattedPrice)
                        }
                        "onboarding_subscription_yearly" -> {
                            tvYearlySubtitle.text = getString(
                                    R.string.onboarding_subscription_first_button_yearly_title,
                                    sku.formattedPrice)
                        }
                    }
                }
            })
        }
    }

    override fun onStop() {
        super.onStop()
        // Disposes any pending SKU query so its callback cannot update the subtitles after the
        // screen stops.
        disposable.set(null)
    }
}
