/*
 * Callback for consuming a purchase, which reports either a response type with the purchase token
 * or a ConsumePurchaseException.
 */
package com.ralvolix.billing

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.exceptions.ConsumePurchaseException

interface ConsumePurchaseListener {
    fun onConsumeResponse(billingType: BillingResponseType, purchaseToken: String)
    fun onError(consumeException: ConsumePurchaseException)
}
