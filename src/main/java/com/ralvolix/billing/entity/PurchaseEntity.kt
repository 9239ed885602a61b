package com.ralvolix.billing.entity

/**
 * Client-side purchase data
 * @param orderId Unique order identifier for the transaction.
 * @param sku The ID of the purchased SKU
 * @param purchaseTime The time that the purchase was completed, in milliseconds
 * since the epoch (Jan 1, 1970).
 * @param token A token that uniquely identifies a purchase for a given SKU and user pair.
 * @param signature The signature of the data to be verified
 * @param isAutoRenewing True if the subscription will automatically renew when it expires; false otherwise
 * @param billingType Type of product.
 */
data class PurchaseEntity(
    val orderId: String,
    val sku: String,
    val token: String,
    val signature: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val isAutoRenewing: Boolean,
    val billingType: SkuType
)
