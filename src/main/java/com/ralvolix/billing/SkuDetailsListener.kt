package com.ralvolix.billing

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.Sku
import com.ralvolix.billing.exceptions.SkuDetailsException

/**
 * Errors arrive through onError; loaded SKUs arrive with the billing response through
 * onSkuDetailsAndCode.
 */
interface SkuDetailsListener {

    /**
     * Receives the errors encountered during SKU processing.
     */
    fun onError(skuDetailsException: SkuDetailsException)

    /**
     * Receives the loaded SKU details together with the billing response.
     */
    fun onSkuDetailsAndCode(sku: List<Sku>, billingType: BillingResponseType)
}
