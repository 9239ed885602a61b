/*
 * Exception for a failed SKU details query, always carrying a billing response type.
 */
package com.ralvolix.billing.exceptions

import com.ralvolix.billing.entity.BillingResponseType

class SkuDetailsException(
    message: String,
    val billingType: BillingResponseType
) : Exception(message)
