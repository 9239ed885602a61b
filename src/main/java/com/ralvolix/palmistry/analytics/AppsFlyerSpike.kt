/*
 * Sends AppsFlyer subscribe and purchase events straight through the shared AppsFlyerLib instance,
 * bypassing AnalyticsManager.
 */
package com.ralvolix.palmistry.analytics

import android.content.Context

import com.appsflyer.AppsFlyerLib
import com.ralvolix.billing.entity.Sku

import timber.log.Timber

object AppsFlyerSpike {
    fun trackTrial(context: Context) {
        Timber.tag("AppsFlyerSpike").d("trackTrial")
        AppsFlyerLib.getInstance().trackEvent(context, "af_subscribe", emptyMap<String, Any>())
    }

    fun trackPurchase(context: Context, sku: Sku? =null) {
        // When sku is null the purchase event is sent with an empty map; otherwise it carries the
        // SKU's price and currency code as revenue data.
        val data = sku?.let {
            mapOf(
                "af_revenue" to it.price,
                "af_currency" to it.priceCurrencyCode
            )
        } ?: emptyMap<String, Any>()
        Timber.tag("AppsFlyerSpike").d("trackPurchase data = $data")
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", data)
    }
}
