/*
 * Declares launching the purchase flow from BillingFlowParams and returning an Int result.
 */
package com.ralvolix.billing

import com.android.billingclient.api.BillingFlowParams

interface BaseGoogleBillingFlowServiceProvider {
    fun launchBillingFlow(params: BillingFlowParams): Int
}
