/*
 * Wraps one Play Billing BillingClient, whose reference is created, read and cleared under a
 * single lock. initBillingClient builds the client with the purchase-update listener, and
 * startConnection, the queries and consumeAsync forward to it. endConnection ends the connection
 * and clears the reference, so initBillingClient can run again. Each forwarding call fetches the
 * client through requireBillingClient, so any of them throws NullPointerException if called before
 * initialization or after endConnection.
 */
package com.ralvolix.billing

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

class GoogleBillingServiceProvider (
    private val context: Context
) : BaseGoogleBillingServiceProvider {

    /**
     * The value is null before initBillingClient and after endConnection, and it is written only
     * while holding lock.
     */
    private var billingClient: BillingClient? = null
    private val lock = Any()

    override fun initBillingClient(useTestProvider: Boolean,listener: PurchasesUpdatedListener) =
        synchronized(lock) {
            // A second initialization is rejected, so an existing client is never silently
            // replaced and endConnection must run first.
            if (billingClient != null) throw Exception("BillingClient isn't Null")

        // listener: The listener must be set, and is used by the Google Play Store to communicate subsequent purchases for the app
            billingClient =  BillingClient.newBuilder(context)
                .setListener(listener)
                .build()
        }

    override fun isFeatureSupported(feature: String): Int =  requireBillingClient().isFeatureSupported(feature)

    /**
     * This reads without the lock and returns false instead of throwing when no client exists.
     */
    override fun isReady(): Boolean = billingClient?.isReady ?: false

    override fun startConnection(listener: BillingClientStateListener)  = requireBillingClient().startConnection(listener)

    override fun endConnection() = synchronized(lock){
        // This throws NullPointerException when no client exists, and in that case the reference
        // stays null.
        requireBillingClient().endConnection()
        billingClient = null
    }

    override fun queryPurchases(skuType: String): Purchase.PurchasesResult = requireBillingClient().queryPurchases(skuType)

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = requireBillingClient().querySkuDetailsAsync(params,listener)

    override fun consumeAsync(purchaseToken: String, listener: ConsumeResponseListener) =  requireBillingClient().consumeAsync(purchaseToken,listener)

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) = requireBillingClient().queryPurchaseHistoryAsync(skuType,listener)

    @Throws(NullPointerException::class)
    override fun requireBillingClient(): BillingClient = synchronized(lock) {
        val localRef = billingClient
        if (localRef == null) throw NullPointerException("Billing client is null")
        localRef
    }
}
