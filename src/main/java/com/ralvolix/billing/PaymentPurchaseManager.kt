/*
 * Declares the single operation for starting a purchase of a product.
 */
package com.ralvolix.billing

interface PaymentPurchaseManager {
    fun initiatePurchaseFlow(skuId: String, billingType: String, oldSku: String? = null)
}
