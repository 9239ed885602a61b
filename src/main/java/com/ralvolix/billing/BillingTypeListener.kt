/*
 * Callback that delivers a single BillingResponseType result.
 */
package com.ralvolix.billing

import com.ralvolix.billing.entity.BillingResponseType

interface BillingTypeListener {
    fun onBillingType(typeResponse: BillingResponseType)
}
