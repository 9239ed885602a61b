/*
 * Callback contract for purchase-history queries: either an error, or the billing response
 * together with the purchases found.
 */
package com.ralvolix.billing

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.exceptions.PurchasesException

interface PurchaseHistoryListener {
    fun onError(purchasesException: PurchasesException)

    fun onPurchaseHistory(billingType: BillingResponseType, purchasesList: List<PurchaseEntity>)
}
