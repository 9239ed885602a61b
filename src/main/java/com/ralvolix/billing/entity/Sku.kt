package com.ralvolix.billing.entity

import java.math.BigDecimal

/**
 * Details of a product available for purchase.
 *
 * @param sku Product ID.
 * @param title Title of the product.
 * @param price Price of the product.
 * @param priceCurrencyCode Currency code of the price.
 * @param formattedPrice Formatted price of the product, includes its currency sign.
 * @param description Description of the product.
 * @param freeTrialPeriod Free trial period in ISO 8601 format. For example: P1W3D.
 * @param subscriptionPeriod Subscription period, specified in ISO 8601 format. For example: P1W3D, P1M, or P1Y.
 * @param billingType Billing response of the request
 */
data class Sku(
    val sku: String,
    val title: String,
    val price: BigDecimal,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val description: String,
    val freeTrialPeriod: String,
    val subscriptionPeriod: String,
    val billingType: BillingResponseType
)
