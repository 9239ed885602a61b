// Stand-in for Google Mobile Ads banners (com.google.android.gms.ads): no ad server is reached. A banner
// "loads" by showing a plain "Ad" label at its size and telling its AdListener; the requests it was given
// stay in AdView.requests (with their network extras, e.g. "npa") for a test to read back.
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdSize(val width: Int, val height: Int) {
    /** Height in dp; a smart banner's follows the screen height as the SDK's does. */
    fun getHeightInDp(context: Context): Int {
        if (height != AUTO_HEIGHT) return height
        val screen = context.resources.configuration.screenHeightDp
        return if (screen <= 400) 32 else if (screen <= 720) 50 else 90
    }

    override fun toString() = if (this == SMART_BANNER) "smart_banner" else "${width}x$height"

    companion object {
        const val FULL_WIDTH = -1
        const val AUTO_HEIGHT = -2

        @JvmField
        val LEADERBOARD = AdSize(728, 90)

        @JvmField
        val SMART_BANNER = AdSize(FULL_WIDTH, AUTO_HEIGHT)
    }
}

class AdRequest private constructor(private val extras: Map<Class<*>, Bundle>) {

    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = extras[adapterClass]

    class Builder {
        private val extras = mutableMapOf<Class<*>, Bundle>()

        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) =
            apply { extras[adapterClass] = Bundle(networkExtras) }

        fun build() = AdRequest(extras.toMap())
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}

class AdView(context: Context?) : FrameLayout(context!!) {

    var adUnitId: String? = null
        set(value) {
            check(field == null) { "The ad unit ID can only be set once on AdView." }
            field = value
        }

    var adSize: AdSize? = null
        set(value) {
            check(field == null) { "The ad size can only be set once on AdView." }
            field = value
        }

    var adListener: AdListener? = null

    val requests = mutableListOf<AdRequest>()

    private val main = Handler(Looper.getMainLooper())
    private var destroyed = false

    fun loadAd(request: AdRequest) {
        val size = adSize
        check(size != null && adUnitId != null) { "The ad size and ad unit ID must be set before loadAd is called." }
        if (destroyed) return
        requests += request
        main.post {
            if (destroyed) return@post
            removeAllViews()
            val density = resources.displayMetrics.density
            val width = if (size.width == AdSize.FULL_WIDTH) LayoutParams.MATCH_PARENT
            else (size.width * density).toInt()
            addView(TextView(context).apply { text = "Ad"; gravity = Gravity.CENTER },
                LayoutParams(width, (size.getHeightInDp(context) * density).toInt(), Gravity.CENTER))
            adListener?.onAdLoaded()
        }
    }

    /** A loaded banner is never refreshed here, so there is no refresh to hold or restart. */
    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        main.removeCallbacksAndMessages(null)
        removeAllViews()
    }
}
