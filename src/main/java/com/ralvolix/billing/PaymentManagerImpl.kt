package com.ralvolix.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.exceptions.ConsumePurchaseException
import com.ralvolix.billing.exceptions.PurchasesException
import com.ralvolix.billing.exceptions.SkuDetailsException
import com.ralvolix.billing.mapper.billingCodeResponseToDomain
import com.ralvolix.billing.mapper.toPurchaseEntity
import com.ralvolix.billing.mapper.toSku
import com.ralvolix.logger.local.Logger
import com.ralvolix.logger.remote.RemoteLogger
import java.io.IOException

/**
 * Manages in-app billing operations.
 * After instantiating, you must start the setup process.
 *
 * @param billingServiceProvider provider of the billing client
 * @param base64EncodedPublicKey
 */
class PaymentManagerImpl(
    val billingServiceProvider: GoogleBillingServiceProvider,
    private var base64EncodedPublicKey: String
) : PaymentManager {

    /**
     * False means every purchase is checked against base64EncodedPublicKey.
     */
    private var useTestProvider: Boolean = false

    private val log = Logger.tag("PaymentManagerImpl")

    // Billing response code
    private var billingCode: Int = BillingClient.BillingResponse.SERVICE_DISCONNECTED

    /**
     * Initializes the payment client.
     *
     * This method is responsible for initializing the billing client used for performing
     * payment operations.
     *
     * @param useTestProvider Flag indicating whether to use the test provider for payment client initialization. If true, the test provider will be used; otherwise, the production provider will be used.
     * @param initBillingClientListener The listener to be invoked when purchases are updated.
     * @see InitBillingClientListener
     */
    override fun initPaymentClient(
        useTestProvider: Boolean,
        initBillingClientListener: InitBillingClientListener
    ) {
        // Stored so that getPurchaseEntityList, used by the later query methods, applies the same
        // signature rule as the purchases-updated callback. Queries made before this call run with
        // the default and verify every signature.
        this.useTestProvider = useTestProvider
        billingServiceProvider.initBillingClient(
            useTestProvider,
            PurchasesUpdatedListener { responseCode, purchases ->
                val type = responseCode.billingCodeResponseToDomain()
                // A null purchase list becomes an empty list. Purchases that fail signature
                // verification are dropped without notice, so the listener only sees the rest.
                val purchaseList = purchases?.filter {
                    useTestProvider || verifyValidSignature(
                        it.originalJson,
                        it.signature
                    )
                }?.map {
                    // No SKU type is passed here, unlike getPurchaseEntityList, since this
                    // callback does not say which type the purchases are.
                    it.toPurchaseEntity()
                } ?: emptyList()
                initBillingClientListener.onUpdatePurchaseListAndCode(type, purchaseList)

            })
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    override fun queryPurchases(
        paymentUpdatesListener: PaymentUpdatesListener
    ) {
        startServiceConnection(object : BillingTypeListener {

            override fun onBillingType(typeResponse: BillingResponseType) {
                // Readiness is checked before the response type. A client that is not ready is
                // reported as ServiceUnavailable even when typeResponse is Ok.
                if (!billingServiceProvider.isReady()) {
                    paymentUpdatesListener.onError(
                        PurchasesException(
                            "Purchase error: $typeResponse",
                            BillingResponseType.ServiceUnavailable
                        )
                    )
                    return
                }
                if (typeResponse == BillingResponseType.Ok) {
                    val time = System.currentTimeMillis()
                    val result = billingServiceProvider.queryPurchases(BillingClient.SkuType.INAPP)
                    val purchaseList =
                        getPurchaseEntityList(result.purchasesList, BillingClient.SkuType.INAPP).toMutableList()
                    // Subscriptions are added only if the feature check succeeds. If that query
                    // fails, it is logged and the in-app list is still delivered alone.
                    if (areSubscriptionsSupported()) {
                        val subscriptionResult =
                            billingServiceProvider.queryPurchases(BillingClient.SkuType.SUBS)
                        // Covers the in-app and subscription queries together. It is logged only
                        // when subscriptions are supported.
                        log.i("Querying purchases and subscriptions elapsed time: ${System.currentTimeMillis() - time}ms")
                        log.i("Querying subscriptions result Type: ${subscriptionResult.responseCode} res: ${subscriptionResult.purchasesList.size}")
                        if (subscriptionResult.responseCode.billingCodeResponseToDomain() == BillingResponseType.Ok) {
                            log.d("Query inventory was successful.")
                            purchaseList.addAll(
                                getPurchaseEntityList(subscriptionResult.purchasesList, BillingClient.SkuType.SUBS)
                            )
                        } else {
                            RemoteLogger.sendMessage("Got an error response trying to query subscription purchases")
                        }
                    } else if (result.responseCode == BillingClient.BillingResponse.OK) {
                        RemoteLogger.sendMessage("Skipped subscription purchases query since they are not supported")
                    } else {
                        RemoteLogger.sendMessage("queryPurchases() got an error response code: ${result.responseCode}")
                    }
                    paymentUpdatesListener.onPurchasesUpdated(purchaseList)
                } else {
                    paymentUpdatesListener.onError(
                        PurchasesException(
                            "service error: $typeResponse",
                            typeResponse
                        )
                    )
                }
            }
        })
    }

    /**
     * Checks if subscriptions are supported by the billing client.
     *
     * @return true if subscriptions are supported, false otherwise.
     */
    private fun areSubscriptionsSupported(): Boolean {
        val responseCode =
            billingServiceProvider.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val type = responseCode.billingCodeResponseToDomain()
        // Any non-Ok code, a disconnect included, counts as unsupported.
        if (type != BillingResponseType.Ok) {
            log.w("areSubscriptionsSupported() got an error response: $responseCode")
        }
        return type == BillingResponseType.Ok
    }

    /**
     * Verifies the signature of a purchase against the Base64 encoded public key for the app.
     *
     * @param signedData The signed data of the purchase.
     * @param signature The signature of the purchase.
     * @return `true` if the signature is valid, `false` otherwise or if verification failed
     * with an [IOException].
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        return try {
            // An invalid signature returns false and the purchase is filtered out. Only
            // IOException is caught, so other exceptions from the check reach the caller.
            BillingSecurityUtils.verifyPurchase(base64EncodedPublicKey, signedData, signature)
        } catch (e: IOException) {
            RemoteLogger.sendMessage("Got an exception trying to validate a purchase: $e")
            false
        }
    }

    /**
     * Retrieves the list of SKU details for the specified item type.
     *
     * @param itemType The type of items to retrieve SKU details for.
     * @param skuList The list of SKUs to retrieve details for.
     * @param skuDetailsListener The listener to be notified of the SKU details.
     */
    override fun querySkuDetails(
        itemType: String, skuList: List<String>,
        skuDetailsListener: SkuDetailsListener
    ) {
        startServiceConnection(object : BillingTypeListener {
            override fun onBillingType(typeResponse: BillingResponseType) {
                if (!billingServiceProvider.isReady()) {
                    skuDetailsListener.onError(
                        SkuDetailsException(
                            "SkuDetails error: $typeResponse",
                            BillingResponseType.ServiceUnavailable
                        )
                    )
                    return
                }
                if (typeResponse == BillingResponseType.Ok) {
                    val skuDetailsParams = SkuDetailsParams.newBuilder()
                    // The builder is changed in place and built in the next call.
                    skuDetailsParams.setSkusList(skuList).setType(itemType)
                    billingServiceProvider.querySkuDetailsAsync(
                        skuDetailsParams.build(),
                        SkuDetailsResponseListener { responseCode, skuDetailsList ->
                            val type = responseCode.billingCodeResponseToDomain()

                            // A null details list becomes empty. Failures reach
                            // onSkuDetailsAndCode with their type, not onError.
                            skuDetailsListener.onSkuDetailsAndCode(
                                skuDetailsList?.map { it.toSku(type) } ?: emptyList(),
                                type
                            )
                        })
                } else {
                    //  Handle failure
                    skuDetailsListener.onError(
                        SkuDetailsException(
                            "SkuDetails error: $typeResponse", typeResponse
                        )
                    )
                }
            }
        })
    }

    /**
     * Queries the purchase history using the specified `skuType`.
     */
    override fun queryPurchaseHistory(
        skuType: String,
        purchaseHistoryListener: PurchaseHistoryListener,
    ) {
        startServiceConnection(object : BillingTypeListener {
            override fun onBillingType(typeResponse: BillingResponseType) {
                // The two conditions are checked together. When the client is not ready, the
                // exception still carries typeResponse, which may be Ok, unlike queryPurchases.
                if (typeResponse == BillingResponseType.Ok && billingServiceProvider.isReady()) {
                    billingServiceProvider.queryPurchaseHistoryAsync(
                        skuType,
                        PurchaseHistoryResponseListener { responseCode, purchaseList ->
                            val type = responseCode.billingCodeResponseToDomain()
                            val purchases = getPurchaseEntityList(purchaseList, skuType)
                            // Error codes from the history query reach onPurchaseHistory with the
                            // mapped type. onError is used only for connection failures.
                            purchaseHistoryListener.onPurchaseHistory(type, purchases)
                        })
                } else {
                    //  Handle failure
                    purchaseHistoryListener.onError(
                        PurchasesException("service error: $typeResponse", typeResponse)
                    )
                }
            }
        })
    }

    /**
     * Queries in-app purchases by the SKU ID and delivers the result through a listener.
     */
    override fun queryInAppsById(skuId: String, paymentUpdatesListener: PaymentUpdatesListener) {
        startServiceConnection(object : BillingTypeListener {
            override fun onBillingType(typeResponse: BillingResponseType) {
                if (typeResponse == BillingResponseType.Ok && billingServiceProvider.isReady()) {
                    val result = billingServiceProvider.queryPurchases(BillingClient.SkuType.INAPP)
                    paymentUpdatesListener.onPurchasesUpdated(
                        getPurchaseEntityList(result.purchasesList.filter {
                            it.sku == skuId
                        }, BillingClient.SkuType.INAPP)
                    )
                } else {
                    //  Handle failure
                    paymentUpdatesListener.onError(
                        PurchasesException("service error: $typeResponse", typeResponse)
                    )
                }
            }
        })
    }

    /**
     * Consume the purchase with the given [purchaseToken].
     * This method initiates the consumption of the purchase asynchronously.
     * If the service is not ready or the billing type is not [BillingResponseType.Ok],
     * the listener is notified with a [ConsumePurchaseException].
     *
     * @param purchaseToken the token of the purchase to consume
     * @param consumeListener the listener to be notified of the consume response
     */
    override fun consumePurchase(purchaseToken: String, consumeListener: ConsumePurchaseListener) {
        startServiceConnection(object : BillingTypeListener {
            override fun onBillingType(typeResponse: BillingResponseType) {
                if (typeResponse == BillingResponseType.Ok && billingServiceProvider.isReady()) {
                    billingServiceProvider.consumeAsync(purchaseToken, ConsumeResponseListener { billingResponseCode, outToken ->
                        val type = billingResponseCode.billingCodeResponseToDomain()
                        // A failed consume is also reported here with its type. onError is only
                        // for connection failures.
                        consumeListener.onConsumeResponse(type, outToken)
                    })
                } else {
                    //  Handle failure
                    consumeListener.onError(
                        ConsumePurchaseException("consume error: $typeResponse", typeResponse)
                    )
                }
            }
        })
    }

    /**
     * Handle a list of this [billingPurchaseList] Purchase objects
     * @param billingPurchaseList
     * @param billingType
     */
    private fun getPurchaseEntityList(
        billingPurchaseList: List<Purchase>?,
        billingType: String
    ): List<PurchaseEntity> {

        // A null list from the billing client is treated as no purchases.
        if (billingPurchaseList == null) {
            return emptyList()
        } else {
            return billingPurchaseList.asSequence().filter {
                useTestProvider || verifyValidSignature(
                    it.originalJson,
                    it.signature
                )
            }.map {
                // The SKU type is attached so that entities from the in-app and subscription
                // queries can be told apart after merging.
                it.toPurchaseEntity(billingType)
            }.toList()
        }
    }

    /**
     * Start a service connection given a [billingTypeListener]
     * @param billingTypeListener
     */
    override fun startServiceConnection(billingTypeListener: BillingTypeListener) {
        billingServiceProvider.requireBillingClient()
        // The connection result is cached in billingCode. Once it is OK, later calls skip
        // startConnection and get the cached code right away. Only a disconnect or destroy() sets
        // it back and forces a new connection.
        if (billingCode != BillingClient.BillingResponse.OK) {
            billingServiceProvider.requireBillingClient().startConnection(object :
                BillingClientStateListener {
                // The same listener also receives disconnect events. A query listener can
                // therefore be called a second time, with a non-Ok type, after its first result.
                override fun onBillingServiceDisconnected() {
                    billingCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED
                    sendBillingCodeToListener(billingTypeListener, billingCode)
                }

                override fun onBillingSetupFinished(billingResponseCode: Int) {
                    billingCode = billingResponseCode
                    sendBillingCodeToListener(billingTypeListener, billingCode)
                }
            })
        } else {
            sendBillingCodeToListener(billingTypeListener, billingCode)
        }
    }

    /**
     * Propagates [billingCode] to the [billingTypeListener]
     * @param billingTypeListener listener
     * @param billingCode The response code from the Google Play Billing Library
     */
    private fun sendBillingCodeToListener(
        billingTypeListener: BillingTypeListener?,
        billingCode: Int
    ) {
        // Translate the billing code to a domain code
        val type = billingCode.billingCodeResponseToDomain()
        // A null listener drops the result silently.
        billingTypeListener?.onBillingType(type)
    }

    /**
     * Destroy the manager
     */
    override fun destroy() {
        log.d("Destroying the manager.")
        billingServiceProvider.endConnection()
        // Resetting the cached code makes the next startServiceConnection open a new connection
        // instead of reusing the old OK.
        billingCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED
    }

}
