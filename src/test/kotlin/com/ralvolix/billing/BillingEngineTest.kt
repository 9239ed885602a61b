/*
 * Drives the billing layer under Robolectric: connection, purchase query, SKU details, purchase
 * flow and signature checks. Each test instance builds its own provider and manager. init
 * registers a listener that records every purchase update in updates. Results come back through
 * the main looper, so each test calls idle after a request and only then asserts.
 */
package com.ralvolix.billing

import android.app.Activity
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.ralvolix.billing.entity.BillingResponseType
import com.ralvolix.billing.entity.PurchaseEntity
import com.ralvolix.billing.entity.Sku
import com.ralvolix.billing.exceptions.PurchasesException
import com.ralvolix.billing.exceptions.SkuDetailsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class BillingEngineTest {

    private val provider = GoogleBillingServiceProvider(ApplicationProvider.getApplicationContext())
    private val manager = PaymentManagerImpl(provider, "KEY")
    /**
     * Each (response, purchases) pair arrives here in order; purchaseFlowEndsUnpaid compares the
     * whole list.
     */
    private val updates = mutableListOf<Pair<BillingResponseType, List<PurchaseEntity>?>>()

    @Before
    fun init() {
        manager.initPaymentClient(false, object : InitBillingClientListener {
            override fun onUpdatePurchaseListAndCode(
                billingResponseType: BillingResponseType,
                purchaseList: List<PurchaseEntity>?
            ) {
                updates += billingResponseType to purchaseList
            }
        })
    }

    /**
     * Runs the tasks queued on the main looper, where the posted callbacks are delivered.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun connectsAndQueriesNoPurchasesWhenUnpaid() {
        var connected: BillingResponseType? = null
        manager.startServiceConnection(object : BillingTypeListener {
            override fun onBillingType(typeResponse: BillingResponseType) {
                connected = typeResponse
            }
        })
        // Without this, connected would still be null when checked.
        idle()
        assertEquals(BillingResponseType.Ok, connected)
        assertTrue(provider.isReady())

        var found: List<PurchaseEntity>? = null
        manager.queryPurchases(object : PaymentUpdatesListener {
            // An error rethrows its exception instead of passing quietly.
            override fun onError(purchasesException: PurchasesException) = throw purchasesException
            override fun onPurchasesUpdated(purchases: List<PurchaseEntity>) {
                found = purchases
            }
        })
        idle()
        // An empty list, not null, shows that the query answered and found no purchases.
        assertEquals(emptyList<PurchaseEntity>(), found)

        manager.destroy()
        // After destroy the provider is no longer ready.
        assertFalse(provider.isReady())
    }

    @Test
    fun skuDetailsAreGivenForTheAskedIds() {
        var result: List<Sku>? = null
        manager.querySkuDetails("subs", listOf("onboarding_subscription_weekly", "onboarding_subscription_yearly"),
            object : SkuDetailsListener {
                override fun onError(skuDetailsException: SkuDetailsException) = throw skuDetailsException
                override fun onSkuDetailsAndCode(sku: List<Sku>, billingType: BillingResponseType) {
                    assertEquals(BillingResponseType.Ok, billingType)
                    result = sku
                }
            })
        idle()
        // The details come back in the order the ids were asked.
        assertEquals(listOf("onboarding_subscription_weekly", "onboarding_subscription_yearly"), result!!.map { it.sku })
        assertEquals("4.99", result!![0].price.toPlainString())
        // Periods are ISO 8601 durations: P3D is three days, P1Y one year.
        assertEquals("P3D", result!![0].freeTrialPeriod)
        assertEquals("P1Y", result!![1].subscriptionPeriod)
    }

    @Test
    fun purchaseFlowEndsUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The flow's result reaches the listener set in init, not a callback here.
        PaymentPurchaseManagerImp(manager, GoogleBillingFlowProvider(activity, provider))
            .initiatePurchaseFlow("onboarding_subscription_weekly", "subs")
        idle()
        // Exactly one update: UserCanceled with an empty list, so nothing was bought.
        assertEquals(listOf(BillingResponseType.UserCanceled to emptyList<PurchaseEntity>()), updates)
    }

    @Test
    fun signatureCheckRejectsDataItWasNotMadeFor() {
        // A fresh key pair each run, so the check needs no stored key.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val data = """{"orderId":"1","productId":"onboarding_subscription_weekly"}"""
        // Signs the UTF-8 bytes of data with SHA1withRSA and Base64-encodes the result, the form
        // verifyPurchase is given.
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update(data.toByteArray())
            Base64.encodeToString(sign(), Base64.DEFAULT)
        }
        val publicKey = Base64.encodeToString(keys.public.encoded, Base64.DEFAULT)

        assertTrue(BillingSecurityUtils.verifyPurchase(publicKey, data, signature))
        // replace turns orderId "1" into "2", the only 1 in data, so the old signature no longer
        // matches.
        assertFalse(BillingSecurityUtils.verifyPurchase(publicKey, data.replace("1", "2"), signature))
        // An empty signature is rejected as well.
        assertFalse(BillingSecurityUtils.verifyPurchase(publicKey, data, ""))
    }
}
