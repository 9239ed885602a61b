/*
 * Shows a fullscreen subscription dialog and, once a purchase succeeds, runs a callback stored by
 * showPremiumDialog. When billing connects with an Ok response, it queries purchases and loads SKU
 * details into skuTitle, which both the dialogs and SubscriptionSessionDispatcher receive. onStart
 * and onStop hand the dispatcher callbacks that add or dismiss a dialog by tag. onStop also
 * cancels any pending SKU query. skuTitle stays empty until the details arrive, so a dialog
 * created earlier gets an empty title.
 */
package com.ralvolix.palmistry.base

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.entity.Sku
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity
import com.ralvolix.palmistry.ui.subscriptions.FullscreenSubscriptionDialog
import com.ralvolix.palmistry.ui.subscriptions.OnPremiumActionListener
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.freeTrialDays
import com.ralvolix.palmistry.util.subs.SubscriptionSessionDispatcher

import io.reactivex.disposables.SerialDisposable

import timber.log.Timber

abstract class RewardedVideoActivity : BillingBaseActivity(), OnPremiumActionListener {

    companion object {
        private const val TAG = "RewardedVideoActivity"
    }

    /**
     * Holds at most one SKU query at a time: set() disposes the previous subscription, and onStop
     * passes null to cancel it.
     */
    private val disposable = SerialDisposable()
    /**
     * Set by showPremiumDialog and invoked by openContent. While it is null, openContent does
     * nothing.
     */
    private var onOpenContent: (() -> Unit)? = null
    private var skuTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(TAG).d("onCreate() state restarted = ${savedInstanceState == null}")
    }

    override fun openContent() {
        Timber.tag(TAG).d("openContent()")
        onOpenContent?.invoke()
    }

    override fun onConnected(typeResponse: BillingResponseType) {
        super.onConnected(typeResponse)
        Timber.tag(TAG).d("onConnected: $typeResponse")
        // Any response other than Ok skips both the purchase query and the SKU load.
        if (typeResponse == BillingResponseType.Ok) {
            queryPurchases()
            loadPurchasesDetails()
        }
    }

    private fun loadPurchasesDetails() {
        if (this.isBillingReady()) {
            // Errors are swallowed by the empty handler, so skuTitle keeps its previous value.
            disposable.set(querySkuDetails(Billing.currentSkuSubscription)
                .subscribe({ sku: Sku ->
                    Timber.tag(TAG).d("getSkuDetails $sku")
                    // The title string is built from the SKU's free-trial day count and its
                    // formatted price.
                    skuTitle = getString(R.string.subscription_weekly_trial_title,
                        sku.freeTrialDays(), sku.formattedPrice)
                }, {}))
        }
    }

    override fun onStart() {
        super.onStart()

        // The add uses commitNow so the dialog is attached synchronously, and allows state loss so
        // it does not throw if state has already been saved.
        SubscriptionSessionDispatcher.onActivityStart(shouldWeShowSessionRelatedThing, skuTitle) { subsDialog, tag ->
            supportFragmentManager
                .beginTransaction()
                .add(subsDialog, tag)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onStop() {
        super.onStop()

        SubscriptionSessionDispatcher.onActivityStop(shouldWeShowSessionRelatedThing) { tag ->
            supportFragmentManager.findFragmentByTag(tag)?.let {
                (it as DialogFragment).dismissAllowingStateLoss()
            }
        }

        // A SKU query still pending when the activity stops is disposed, so skuTitle is not
        // updated until the next onConnected.
        disposable.set(null)
    }

    override fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
        super.onPurchasesUpdated(purchases)

        // The subscription dialog is closed once the user is premium. The tag must match the one
        // used in showPremiumDialog.
        if (Billing.isPremiumUser()) {
            dismissPremium()
        }
    }

    override fun onSuccessPurchase(purchaseList: List<PurchaseEntity>) {
        super.onSuccessPurchase(purchaseList)
        // Only purchases that passed the signature check are listed: with none, nothing opens.
        if (purchaseList.isNotEmpty()) openContent()
    }

    /**
     * This is always true, so both dispatcher calls always receive true.
     */
    private val shouldWeShowSessionRelatedThing = true

    private fun dismissPremium() {
        supportFragmentManager
            .findFragmentByTag("DIALOG_SUBSCRIPTION_TAG")
            ?.let {
                (it as DialogFragment).dismiss()
            }
    }

    /**
     * Each call replaces the previously stored listener.
     */
    protected fun showPremiumDialog(openContentListener: (() -> Unit)? = null) {
        Timber.tag(TAG).d("showPremiumDialog()")
        onOpenContent = openContentListener
        supportFragmentManager.beginTransaction()
            .add(FullscreenSubscriptionDialog.newInstance(skuTitle), "DIALOG_SUBSCRIPTION_TAG")
            .commitNowAllowingStateLoss()
    }

    override fun onSubscribePressed() {
        // The safe call means nothing starts while paymentPurchaseManager is null.
        paymentPurchaseManager?.initiatePurchaseFlow(Billing.currentSkuSubscription, "subs")
    }

    override fun doWeNeedPurchase(): Boolean = true
}
