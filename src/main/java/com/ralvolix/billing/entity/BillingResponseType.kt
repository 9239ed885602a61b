package com.ralvolix.billing.entity

/**
 * Sealed, so a when over a response can list every case. Each case is a singleton object that
 * carries no code or message. Callers compare by identity and get no further detail.
 * PaymentPurchaseManagerImp acts only on Ok, and Sku also carries one of these.
 */
sealed class BillingResponseType {
    /**
     * Indicates that the requested feature is not supported by the Play Store on the current device.
     */
    object FeatureNotSupported : BillingResponseType()

    /**
     * The billing service is disconnected
     */
    object ServiceDisconnected : BillingResponseType()

    /**
     * Success
     */
    object Ok : BillingResponseType()

    /**
     * User pressed back or canceled a dialog
     */
    object UserCanceled : BillingResponseType()

    /**
     * Network connection is down
     */
    object ServiceUnavailable : BillingResponseType()

    /**
     * Billing API version is not supported for the type requested
     */
    object BillingUnavailable : BillingResponseType()

    /**
     * Requested product is not available for purchase
     */
    object ItemUnavailable : BillingResponseType()

    /**
     * Invalid arguments provided to the API. This error can also indicate that the application
     * was not correctly signed or properly set up for in-app billing in Google Play, or does
     * not have the necessary permissions in its manifest
     */
    object DeveloperError : BillingResponseType()

    /**
     * Fatal error during the API action
     */
    object Error : BillingResponseType()

    /**
     * Failure to purchase since item is already owned
     */
    object ItemAlreadyOwned : BillingResponseType()

    /**
     * Failure to consume since item is not owned
     */
    object ItemNotOwned : BillingResponseType()
}
