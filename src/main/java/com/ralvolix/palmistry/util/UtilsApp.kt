/*
 * Groups app-level helpers: fixed URLs and notification time constants, a SIM readiness check, and
 * launchers that hand SMS composition and the store listing to other apps through intents. Each
 * launcher returns quietly when no activity can handle its intent.
 */
package com.ralvolix.palmistry.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager

object UtilsApp {
    /**
     * getMarketUrl fills %s with the running app's package name.
     */
    private const val MARKET_BASE_URL = "https://play.google.com/store/apps/details?id=%s"

    object URL {
        const val LICENSE_APP = "https://vendor.example/open-source-licenses"
        const val PRIVACY_POLICY = "https://vendor.example/policy-app"
        const val TERMS_AND_CONDITIONS = "https://vendor.example/terms-app"
    }

    object NOTIFICATION {
        const val HOUR = 12
        const val MINUTE = 0
        const val SECOND = 0
    }

    fun isSimCardReady(context: Context): Boolean {
        // A missing telephony service counts as not ready.
        val telephonyManager: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephonyManager !== null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
    }

    fun sendSMSMessage(
        context: Context,
        phoneNumbers : List<String>,
        message : String
    ) {
        // Puts all recipients into one smsto URI, separated by commas.
        val uri: Uri = Uri.parse("smsto:" + phoneNumbers.joinToString(","))
        val smsIntent = Intent(Intent.ACTION_SENDTO, uri)
        smsIntent.putExtra("sms_body", message)
        // resolveActivity returns null when no app can handle the intent, and then nothing is
        // started.
        smsIntent.resolveActivity(context.packageManager)?.let {
            context.startActivity(smsIntent)
        }
    }

    fun goToMarket(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(getMarketUrl(context))
        }
        try {
            context.startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {}
    }

    private fun getMarketUrl(context: Context): String =
        String.format(MARKET_BASE_URL, context.packageName)
}
