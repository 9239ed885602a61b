// Stand-in for the Play Billing Library 1.x API (com.android.billingclient.api). No store is reached:
// the client answers unpaid (no purchases; a purchase flow ends unpaid, as a user who cancels).
// Only the members the app calls are here. The store it answers from is BillingClient.store; a test
// alone may put a paid store there.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponse {
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    /** What the stand-in store holds: the user's purchases and the outcome of a purchase flow. */
    interface Store {
        fun purchases(skuType: String): List<Purchase>

        /** The purchases a finished flow returns, or null when it ends unpaid. */
        fun purchase(params: BillingFlowParams): List<Purchase>?
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    /**
     * This is a fixed answer: subscriptions are always supported and every other feature is not,
     * whereas the real client asks the Play Store.
     */
    fun isFeatureSupported(feature: String): Int =
        if (feature == FeatureType.SUBSCRIPTIONS) BillingResponse.OK else BillingResponse.FEATURE_NOT_SUPPORTED

    /**
     * This always connects: isReady turns true at once and setup reports OK. The real client binds
     * to the Play service and may report an error or a disconnect.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        main.post { listener.onBillingSetupFinished(BillingResponse.OK) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        if (isReady) Purchase.PurchasesResult(BillingResponse.OK, store.purchases(skuType))
        else Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, emptyList())

    /**
     * This answers with the owned purchases that queryPurchases gives, whereas the real call
     * returns the latest purchase per SKU, including expired or consumed ones.
     */
    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        val result = queryPurchases(skuType)
        main.post { listener.onPurchaseHistoryResponse(result.responseCode, result.purchasesList) }
    }

    /**
     * This always answers OK with made-up listings and silently drops ids it cannot price, where
     * the real call returns the store's own products.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skus.mapNotNull { listing(it, params.type) }
        main.post { listener.onSkuDetailsResponse(BillingResponse.OK, details) }
    }

    /**
     * This only checks ownership: the purchase stays in the store afterwards, unlike a real
     * consume, which removes it so it can be bought again.
     */
    fun consumeAsync(purchaseToken: String, listener: ConsumeResponseListener) {
        val owned = store.purchases(SkuType.INAPP).any { it.purchaseToken == purchaseToken }
        main.post {
            listener.onConsumeResponse(if (owned) BillingResponse.OK else BillingResponse.ITEM_NOT_OWNED, purchaseToken)
        }
    }

    /** Opens no screen: the flow ends as the store says, unpaid unless a test changed the store. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        if (!isReady) return BillingResponse.SERVICE_DISCONNECTED
        val bought = store.purchase(params)
        main.post {
            if (bought == null) listener?.onPurchasesUpdated(BillingResponse.USER_CANCELED, null)
            else listener?.onPurchasesUpdated(BillingResponse.OK, bought)
        }
        return BillingResponse.OK
    }

    /** The stand-in's listing: a subscription's period, price and free trial follow the word in its id. */
    private fun listing(sku: String, type: String): SkuDetails? {
        // For example, an id containing weekly gets P1W at $4.99 with a P3D trial, and one
        // containing yearly gets P1Y at $39.99 with a P1W trial.
        val (period, micros) = PERIODS.entries.firstOrNull { sku.contains(it.key) }?.value ?: return null
        val trial = when (period) { "P1W" -> "P3D"; "P1Y" -> "P1W"; else -> "" }
        val json = JSONObject().put("productId", sku).put("type", type).put("title", sku.replace('_', ' '))
            .put("description", sku.replace('_', ' ')).put("price_amount_micros", micros)
            .put("price_currency_code", "USD").put("price", "$" + "%.2f".format(java.util.Locale.US, micros / 1e6))
            .put("subscriptionPeriod", period).put("freeTrialPeriod", trial)
        return SkuDetails(json.toString())
    }

    companion object {
        private val PERIODS = mapOf(
            "weekly" to ("P1W" to 4_990_000L),
            "monthly" to ("P1M" to 9_990_000L),
            "yearly" to ("P1Y" to 39_990_000L)
        )

        /** Unpaid: no purchases, and every purchase flow ends without one. */
        val UNPAID = object : Store {
            override fun purchases(skuType: String) = emptyList<Purchase>()
            override fun purchase(params: BillingFlowParams): List<Purchase>? = null
        }

        @JvmStatic
        var store: Store = UNPAID

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val orderId: String get() = json.optString("orderId")
    val sku: String get() = json.optString("productId")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val purchaseTime: Long get() = json.optLong("purchaseTime")
    val isAutoRenewing: Boolean get() = json.optBoolean("autoRenewing")

    class PurchasesResult(val responseCode: Int, val purchasesList: List<Purchase>)
}

class SkuDetails(originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val title: String get() = json.optString("title")
    val description: String get() = json.optString("description")
    val price: String get() = json.optString("price")
    val priceAmountMicros: Long get() = json.optLong("price_amount_micros")
    val priceCurrencyCode: String get() = json.optString("price_currency_code")
    val subscriptionPeriod: String get() = json.optString("subscriptionPeriod")
    val freeTrialPeriod: String get() = json.optString("freeTrialPeriod")
}

class SkuDetailsParams private constructor(val skus: List<String>, val type: String) {
    class Builder internal constructor() {
        private var skus = emptyList<String>()
        private var type = BillingClient.SkuType.INAPP
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val sku: String?, val skuType: String?, val oldSku: String?) {
    class Builder internal constructor() {
        private var sku: String? = null
        private var type: String? = null
        private var oldSku: String? = null
        fun setSku(sku: String) = apply { this.sku = sku }
        fun setType(type: String) = apply { this.type = type }
        fun setOldSku(oldSku: String?) = apply { this.oldSku = oldSku }
        fun build() = BillingFlowParams(sku, type, oldSku)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(responseCode: Int)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: List<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(responseCode: Int, purchaseToken: String)
}

fun interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(responseCode: Int, purchasesList: List<Purchase>?)
}
