/*
 * Shows one yearly subscription offer with an endlessly rotating circle, and runs its purchase
 * through the billing base class. When the billing connection reports Ok, it queries existing
 * purchases and loads details for that single SKU. It then fills the subtitle with the trial days
 * and the formatted price. Close moves on to the third onboarding subscription screen, and a
 * purchase update that leaves the user premium opens the dashboard's horoscope tab. The price
 * query is held in a SerialDisposable that is cleared in onStop, and the animator is cancelled in
 * onDestroy.
 */
package com.ralvolix.palmistry.ui.onboarding.subscription

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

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

import kotlinx.android.synthetic.main.activity_onboarding_subscription_expensive.*

import timber.log.Timber

class OnboardingSubscriptionExpensiveActivity : BillingBaseActivity() {

    override val resourceLayoutId: Int = R.layout.activity_onboarding_subscription_expensive
    private var objectAnimator: ObjectAnimator? = null

    /**
     * Holds at most one SKU query: setting a new subscription disposes the previous one, so
     * repeated Ok connections do not stack callbacks.
     */
    private val disposable = SerialDisposable()

    companion object {
        private const val TAG = "OnbSubsZignCircle"

        fun start(context: Context) {
            context.startActivity(Intent(context, OnboardingSubscriptionExpensiveActivity::class.java))
        }
    }

    override fun getAnalyticsEvent(): AnalyticsEvent
        = MonitoringScreen.OnbSubsZignCircleScreen.serialize()

    override fun doWeNeedPurchase(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logs the close before starting the next screen, then finishes so this offer is not left
        // on the back stack.
        btnClose.setOnClickListener {
            sendEvent(MonitoringEvent.ClickClose(Screen.ONBOARDING_SUBSCRIPTION_ZIGN_CIRCLE).serialize())
            OnboardingSubscriptionThirdActivity.start(this)
            finish()
        }

        btnSubscribe.setOnClickListener {
            sendEvent(MonitoringEvent.ClickOnbStartSubscription(
                    Screen.ONBOARDING_SUBSCRIPTION_ZIGN_CIRCLE,
                    "yearly_subscription_expensive"
            ).serialize())
            initiatePurchaseFlow("yearly_subscription_expensive")
        }

        // Turns the circle from 0 to 360 degrees every 20000 ms at constant speed and repeats
        // without end, so it runs until onDestroy cancels it.
        objectAnimator = ObjectAnimator.ofFloat(zignCircle, View.ROTATION, 0f, 360f).apply {
            interpolator = LinearInterpolator()
            duration = 20000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    override fun onSuccessPurchase(purchaseList: List<PurchaseEntity>) {
        super.onSuccessPurchase(purchaseList)
        // The success event always names the fixed yearly ID, since this screen offers no other
        // product.
        sendEvent(MonitoringAction.OnbSuccessSubscription(
                Screen.ONBOARDING_SUBSCRIPTION_ZIGN_CIRCLE,
                "yearly_subscription_expensive"
                ).serialize())
    }

    override fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
        super.onPurchasesUpdated(purchases)
        // Leaves for the dashboard only when Billing reports premium; otherwise the offer stays
        // open.
        if (Billing.isPremiumUser()) {
            DashboardActivity.startHoroscopeTab(this)
            finish()
        }
    }

    override fun onConnected(typeResponse: BillingResponseType) {
        super.onConnected(typeResponse)
        // Purchases and prices are requested only for an Ok result; any other result leaves the
        // subtitle as laid out.
        if (typeResponse == BillingResponseType.Ok) {
            queryPurchases()
            getSkuDetails()
        }
    }

    private fun getSkuDetails() {
        // Skips the query when billing is not ready; the error callback is empty, so a failed load
        // also keeps the layout's subtitle.
        if (isBillingReady()) {
            disposable.set(querySkuDetails("yearly_subscription_expensive").subscribe({
                Timber.tag(TAG).d("getSkuDetails $it")
                tvWeeklySubtitle.text = getString(
                        R.string.onboarding_subscription_expensive_trial_title,
                        it.freeTrialDays(),
                        it.formattedPrice)
            }, {
                // Errors while loading the SKU details are ignored
            }))
        }
    }

    override fun onStop() {
        super.onStop()
        // Setting null disposes the pending SKU query so its callback cannot write to the subtitle
        // after the screen stops.
        disposable.set(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        objectAnimator?.cancel()
    }
}
