/*
 * Declares what a billing backend must offer: creating the client with a purchase-update listener,
 * connecting and disconnecting, checking readiness and features, and querying purchases, product
 * details and history or consuming a purchase token through listeners.
 */
package com.ralvolix.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

interface BaseGoogleBillingServiceProvider {
    /**
     * Returns Any here, and an implementation may narrow it, as GoogleBillingServiceProvider does
     * by returning BillingClient. NullPointerException is declared for when no client exists.
     */
    @Throws(NullPointerException::class)
    fun requireBillingClient(): Any
    fun initBillingClient(useTestProvider: Boolean,listener: PurchasesUpdatedListener)
    fun isFeatureSupported(feature: String): Int
    fun isReady(): Boolean
    fun startConnection(listener: BillingClientStateListener)
    fun endConnection()
    fun queryPurchases(skuType: String): Purchase.PurchasesResult
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener)
    fun consumeAsync(purchaseToken: String, listener: ConsumeResponseListener)
    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener)
}
