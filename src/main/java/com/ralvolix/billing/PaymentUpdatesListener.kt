package com.ralvolix.billing

import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.exceptions.PurchasesException

/**
 * Listeners for payment purchase updates.
 */
interface PaymentUpdatesListener {

    /**
     * Receives the errors encountered during payment updates.
     */
    fun onError(purchasesException: PurchasesException)

    /**
     * Receives the list of purchases after a purchase update.
     */
    fun onPurchasesUpdated(purchases: List<PurchaseEntity>)
}
