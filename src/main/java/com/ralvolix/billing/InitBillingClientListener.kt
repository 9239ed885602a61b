package com.ralvolix.billing

import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity

/**
 * Callback that receives a response type together with a purchase list that may be null.
 */
interface InitBillingClientListener {
    fun onUpdatePurchaseListAndCode(
        billingResponseType: BillingResponseType,
        purchaseList: List<PurchaseEntity>?
    )
}
