/*
 * Exception for a failed purchases request, carrying an optional billing response type.
 */
package com.ralvolix.billing.exceptions

import com.ralvolix.billing.entity.BillingResponseType

open class PurchasesException(message: String, val billingType: BillingResponseType?) : Exception(message)
