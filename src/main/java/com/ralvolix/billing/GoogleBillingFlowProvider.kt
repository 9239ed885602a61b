/*
 * Launches the purchase flow on the held Activity by forwarding to GoogleBillingServiceProvider's
 * client. That lookup throws NullPointerException if the client has not been initialized.
 */
package com.ralvolix.billing

import android.app.Activity

import com.android.billingclient.api.BillingFlowParams

class GoogleBillingFlowProvider(
    private val activity: Activity,
    private val googleBillingServiceProvider: GoogleBillingServiceProvider
) : BaseGoogleBillingFlowServiceProvider {
    override fun launchBillingFlow(params: BillingFlowParams): Int {
        return googleBillingServiceProvider
            .requireBillingClient()
            .launchBillingFlow(activity, params)
    }
}
