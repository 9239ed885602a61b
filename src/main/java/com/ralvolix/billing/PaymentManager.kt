package com.ralvolix.billing

/**
 * Declares the payment operations offered to callers, each reporting its outcome through a
 * listener rather than a return value: client setup and teardown, connecting, looking up products
 * by id or type, reading current purchases and history, and consuming a purchase token.
 */
interface PaymentManager {
    fun initPaymentClient(useTestProvider: Boolean,initBillingClientListener: InitBillingClientListener)
    fun destroy()
    fun queryInAppsById(
        skuId: String,
        paymentUpdatesListener: PaymentUpdatesListener,
    )
    fun queryPurchases(
        paymentUpdatesListener: PaymentUpdatesListener
    )
    fun queryPurchaseHistory(
        skuType: String,
        purchaseHistoryListener: PurchaseHistoryListener
    )
    fun startServiceConnection(billingTypeListener: BillingTypeListener)
    fun querySkuDetails(
        itemType: String,
        skuList: List<String>,
        skuDetailsListener: SkuDetailsListener
    )
    fun consumePurchase(purchaseToken: String,consumeListener: ConsumePurchaseListener)
}
