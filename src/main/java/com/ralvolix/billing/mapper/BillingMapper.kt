/*
 * Extension functions that translate Play Billing library objects and codes into the app's domain
 * types: purchases become PurchaseEntity, SkuDetails become Sku with a decimal price, and response
 * codes become BillingResponseType. SKU types move between the domain SkuType and the
 * BillingClient.SkuType constants.
 */
package com.ralvolix.billing.mapper

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.entity.Sku
import com.ralvolix.billing.entity.SkuType
import com.ralvolix.logger.remote.RemoteLogger
import java.math.BigDecimal

/**
 * Both purchaseToken and token take the purchase token, and a null or unrecognised billingType
 * string yields SkuType.UNKNOWN.
 */
fun Purchase.toPurchaseEntity(
    billingType: String? = null
) = PurchaseEntity(
    orderId = orderId,
    sku = sku,
    purchaseToken = purchaseToken,
    signature = signature,
    purchaseTime = purchaseTime,
    token = purchaseToken,
    isAutoRenewing = isAutoRenewing,
    billingType = billingType?.toSkuType() ?: SkuType.UNKNOWN
)

fun SkuDetails.toSku(billingType: BillingResponseType): Sku {
    val skuPrice = try {
        // Converts micros to whole currency units: 1990000 micros divided by 1000000 gives 1.99.
        BigDecimal(priceAmountMicros)
            .divide(BigDecimal(1000000))
    } catch (err: ArithmeticException) {
        // On failure the SKU id and formatted price are reported remotely, and the price falls
        // back to zero.
        RemoteLogger.sendMessage("$sku has $price price")
        BigDecimal(0)
    }

    return Sku(
        sku = sku,
        title = title,
        price = skuPrice,
        priceCurrencyCode = priceCurrencyCode,
        formattedPrice = price,
        description = description,
        freeTrialPeriod = freeTrialPeriod,
        subscriptionPeriod = subscriptionPeriod,
        billingType = billingType,
    )
}

/**
 * Any code not listed, such as -2 or 12, maps to FeatureNotSupported.
 */
fun Int.billingCodeResponseToDomain(): BillingResponseType = when (this) {
    -1 -> BillingResponseType.ServiceDisconnected
    0 -> BillingResponseType.Ok
    1 -> BillingResponseType.UserCanceled
    2 -> BillingResponseType.ServiceUnavailable
    3 -> BillingResponseType.BillingUnavailable
    4 -> BillingResponseType.ItemUnavailable
    5 -> BillingResponseType.DeveloperError
    6 -> BillingResponseType.Error
    7 -> BillingResponseType.ItemAlreadyOwned
    8 -> BillingResponseType.ItemNotOwned
    else -> BillingResponseType.FeatureNotSupported
}

fun String.toSkuType() = when (this) {
    SkuType.TYPE_INAPP.value -> SkuType.TYPE_INAPP
    SkuType.TYPE_SUBS.value -> SkuType.TYPE_SUBS
    else -> SkuType.UNKNOWN
}

/**
 * Every type except TYPE_SUBS, including UNKNOWN, maps to the in-app type.
 */
fun SkuType.toBillingSkuType() = when(this) {
    SkuType.TYPE_SUBS -> BillingClient.SkuType.SUBS
    else -> BillingClient.SkuType.INAPP
}
