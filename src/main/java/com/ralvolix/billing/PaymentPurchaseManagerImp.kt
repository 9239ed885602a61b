/*
 * Starts a purchase by first connecting to the billing service through PaymentManager. Only when
 * the connection reports Ok does it build BillingFlowParams and hand them to the provider to
 * launch the flow. Any other response ends the request without a log or callback.
 */
package com.ralvolix.billing

import com.android.billingclient.api.BillingFlowParams
import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.logger.local.Logger

class PaymentPurchaseManagerImp(
    private val paymentManager: PaymentManager,
    private val billingFlowServiceProvider: BaseGoogleBillingFlowServiceProvider
) : PaymentPurchaseManager {

    companion object {
        private val log = Logger tag "PaymentPurchaseManagerImp"
    }

    override fun initiatePurchaseFlow(skuId: String, billingType: String, oldSku: String?) {
        paymentManager.startServiceConnection(object : BillingTypeListener {
            override fun onBillingType(typeResponse: BillingResponseType) {
                when (typeResponse) {
                    BillingResponseType.Ok -> {
                        // Logs only whether a replacement SKU was given, never the SKU ids
                        // themselves.
                        log.d("Launching in-app purchase flow. Replace old SKU? ${oldSku != null}")
                        val billingParams = BillingFlowParams
                            .newBuilder()
                            .setSku(skuId)
                            .setType(billingType)
                            .setOldSku(oldSku)
                            .build()
                        // The params are built and launched inside the callback, so nothing
                        // launches until the connection result arrives.
                        billingFlowServiceProvider.launchBillingFlow(billingParams)
                    }
                    else -> {}
                }
            }
        })
    }
}
