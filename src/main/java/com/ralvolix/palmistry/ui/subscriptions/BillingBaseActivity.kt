/*
 * Base screen that owns a billing connection between onStart and onStop. Each start builds a fresh
 * payment manager, initialises its client with this activity as listener and opens the service
 * connection, and each stop destroys that manager. Subclasses react through open hooks:
 * onConnected receives the connection result, doWeNeedPurchase decides whether a purchase manager
 * is built, and getBillingScreen and onSuccessPurchase shape what happens after a purchase.
 * Purchase updates go to the shared Billing helper, and the querySkuDetails variants wrap the
 * listener-based SKU lookup in RxJava Singles for subscription products.
 */
package com.ralvolix.palmistry.ui.subscriptions

import com.ralvolix.billing.BaseGoogleBillingFlowServiceProvider
import com.ralvolix.billing.BillingTypeListener
import com.ralvolix.billing.GoogleBillingFlowProvider
import com.ralvolix.billing.GoogleBillingServiceProvider
import com.ralvolix.billing.InitBillingClientListener
import com.ralvolix.billing.PaymentManager
import com.ralvolix.billing.PaymentManagerImpl
import com.ralvolix.billing.PaymentPurchaseManagerImp
import com.ralvolix.billing.PaymentUpdatesListener
import com.ralvolix.billing.SkuDetailsListener
import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.entity.Sku
import com.ralvolix.billing.exceptions.PurchasesException
import com.ralvolix.billing.exceptions.SkuDetailsException
import com.ralvolix.palmistry.PrahApplication
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.AppsFlyerSpike
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.util.Billing

import io.reactivex.Single
import io.reactivex.SingleEmitter

import timber.log.Timber

open class BillingBaseActivity : BaseActivity(), InitBillingClientListener, PaymentUpdatesListener,
    SkuDetailsListener {

    override val resourceLayoutId: Int = R.layout.activity_premium

    /**
     * Rebuilt on every onStart, and destroyed but not cleared in onStop.
     */
    var paymentManager: PaymentManager? = null
    /**
     * Stays null unless doWeNeedPurchase returned true during a start; while it is null,
     * initiatePurchaseFlow does nothing.
     */
    var paymentPurchaseManager: PaymentPurchaseManagerImp? = null
    /**
     * Shared by the payment manager and the flow provider, and checked for readiness before
     * purchases are fetched.
     */
    private val googleBilling = GoogleBillingServiceProvider(PrahApplication.appContext)

    private fun initManager() {
        paymentManager = PaymentManagerImpl(
            googleBilling,
            "YOUR_BASE64_ENCODED_PUBLIC_KEY"
        )
        paymentManager?.initPaymentClient(
            false,
            this
        )
        paymentManager?.startServiceConnection(object : BillingTypeListener {
            override fun onBillingType(typeResponse: BillingResponseType) {
                // Sends the connection result to the overridable onConnected hook of this
                // activity.
                this@BillingBaseActivity.onConnected(typeResponse);
            }
        })

        val provider =
            GoogleBillingFlowProvider(this, googleBilling)

        // The default doWeNeedPurchase returns false, so only subclasses that override it get a
        // purchase manager.
        if (paymentManager != null && doWeNeedPurchase()) {
            paymentPurchaseManager = paymentManager?.let {
                PaymentPurchaseManagerImp(
                    it,
                    provider as BaseGoogleBillingFlowServiceProvider
                )
            }
        }
    }

    fun isBillingReady() = googleBilling.isReady()

    private fun destroyManager() {
        paymentManager?.destroy()
    }

    override fun onStart() {
        super.onStart()
        initManager()
    }

    override fun onStop() {
        super.onStop()
        destroyManager();
    }

    override fun onUpdatePurchaseListAndCode(
        billingResponseType: BillingResponseType,
        purchaseList: List<PurchaseEntity>?
    ) {
        Timber.tag(TAG)
            .d("onUpdatePurchaseListAndCode billingResponseType $billingResponseType purchaseList = $purchaseList")
        // Results other than Ok are only logged. On Ok, purchases are fetched again, the list goes
        // to onSuccessPurchase (as an empty list when it is null), and each purchase is offered to
        // analytics; a null list sends nothing to analytics.
        if (billingResponseType == BillingResponseType.Ok) {
            queryPurchases()
            onSuccessPurchase(purchaseList.orEmpty())
            purchaseList?.forEach {
                sendAnalytics(it)
            }
        }
    }

    protected open fun onSuccessPurchase(purchaseList: List<PurchaseEntity>) {
        purchaseList.forEach {
            // One trial event is tracked for each subscription SKU, so two subscription purchases
            // in one update track it twice.
            if (Billing.isSkuSubscription(it.sku)) {
                AppsFlyerSpike.trackTrial(this@BillingBaseActivity)
            }
        }
    }

    override fun onError(skuDetailsException: SkuDetailsException) {
        Timber.tag(TAG).d("onError skuDetailsException $skuDetailsException")
    }

    override fun onError(purchasesException: PurchasesException) {
        Timber.tag(TAG).d("onError purchasesException $purchasesException")
    }

    override fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
        Timber.tag(TAG).d("onPurchasesUpdated purchases $purchases")
        Billing.onPurchasesUpdated(purchases)
    }

    override fun onSkuDetailsAndCode(sku: List<Sku>, billingType: BillingResponseType) {
        Timber.tag(TAG).d("onSkuDetailsAndCode sku $sku billingType $billingType")
        if (billingType == BillingResponseType.Ok && sku.isNotEmpty()) {
            Timber.tag(TAG).d("onSkuDetailsAndCode skus = $sku")
        }
    }

    private fun sendAnalytics(purchase: PurchaseEntity) {
        // The default getBillingScreen returns null, so nothing is tracked unless a subclass maps
        // the SKU to an event.
        getBillingScreen(purchase.sku)?.let { AnalyticsManager.instance?.track(it) }
    }

    protected open fun getBillingScreen(sku: String): AnalyticsEvent? {
        return null
    }

    open fun onConnected(typeResponse: BillingResponseType) {
        Timber.tag(TAG).d("onConnected typeResponse $typeResponse")
    }

    protected open fun sendPurchaseAnalytics() {
        AppsFlyerSpike.trackPurchase(this, null)
    }

    protected open fun doWeNeedPurchase(): Boolean {
        return false
    }

    fun queryPurchases() {
        // Before the client is ready, the call is skipped without any callback; onConnected in
        // subclasses calls it only after an Ok connection.
        if (isBillingReady()) {
            paymentManager?.queryPurchases(this)
        }
    }

    fun initiatePurchaseFlow(sku: String) {
        // Purchases are launched with the subscription product type.
        paymentPurchaseManager?.initiatePurchaseFlow(sku, "subs")
    }

    protected fun querySkuDetails(sku: String): Single<Sku> {
        return Single.create { subscriber: SingleEmitter<Sku> ->
            val listener = object : SkuDetailsListener {
                override fun onSkuDetailsAndCode(sku: List<Sku>, billingType: BillingResponseType) {
                    // The response code is not checked: any non-empty list succeeds with its first
                    // element, and an empty list fails the Single.
                    if (sku.isEmpty()) {
                        subscriber.onError(java.lang.RuntimeException("querySkuDetails skus is empty"))
                    } else {
                        subscriber.onSuccess(sku.first())
                    }
                }

                override fun onError(skuDetailsException: SkuDetailsException) {
                    subscriber.onError(skuDetailsException)
                }
            }
            paymentManager?.querySkuDetails("subs", listOf(sku), listener)
        }
    }

    protected fun querySkuDetails(): Single<List<Sku>> {
        // Looks up the onboarding subscription SKUs that the Billing helper provides.
        return querySkuDetails(Billing.getOnboardingSubscriptions())
    }

    protected fun querySkuDetails(skuIds: List<String>): Single<List<Sku>> {
        // The list is wrapped in Single.just and flatMapped, so the query runs on subscription,
        // once per subscriber.
        return Single.just(skuIds).flatMap { skuList ->
            Single.create { subscriber: SingleEmitter<List<Sku>> ->
                val listener = object : SkuDetailsListener {
                    override fun onSkuDetailsAndCode(
                        sku: List<Sku>,
                        billingType: BillingResponseType,
                    ) {
                        // Unlike the single-SKU version, this passes any list through, including
                        // an empty one, whatever the response code.
                        subscriber.onSuccess(sku)
                    }

                    override fun onError(skuDetailsException: SkuDetailsException) {
                        subscriber.onError(skuDetailsException)
                    }
                }
                paymentManager?.querySkuDetails("subs", skuList, listener)
            }
        }
    }

    companion object {
        private const val TAG = "BillingBaseActivity"
    }

}
