/*
 * Exception for a failed purchase consumption, carrying an optional billing response type.
 */
package com.ralvolix.billing.exceptions

import com.ralvolix.billing.entity.BillingResponseType

open class ConsumePurchaseException(
    message: String,
    val billingType: BillingResponseType?
) : Exception(message)
