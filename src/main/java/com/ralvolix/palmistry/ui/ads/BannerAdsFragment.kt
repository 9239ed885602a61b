/*
 * Shows a single banner ad. Its unit id, size and enablement come from an AdsInterface found on
 * the parent fragment or, failing that, on the host. The AdView is built in onViewCreated and
 * loaded on each onStart. It then follows the resume, pause and destroy callbacks. The container
 * stays hidden until a load succeeds. Network or no-fill failures post a retry on the handler.
 */
package com.ralvolix.palmistry.ui.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.util.ext.isTablet
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import timber.log.Timber

class BannerAdsFragment : BaseFragment() {

    /**
     * Set in onAttach. It stays null when neither the parent fragment nor the context implements
     * AdsInterface; hasAd then returns false, so nothing is created or loaded.
     */
    private var adsInterface: AdsInterface? = null

    private var adView: AdView? = null
    /**
     * Carries the delayed retry posted after a failed load. It is cleared on a successful load and
     * in onDestroy, so no retry runs after the fragment is destroyed.
     */
    internal val handler = Handler()

    companion object {
        private const val TAG = "BannerAdsFragment"
        private val TEST_DEVICES_IDS = listOf(
            "A1A49B375BA0E01A1DCEE84E5AA5BF90"
        )
    }

    override fun getViewId() = R.layout.fragment_banner_ads

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When both implement the interface, the parent fragment takes precedence over the host.
        if (parentFragment is AdsInterface) {
            adsInterface = parentFragment as AdsInterface
        } else if (context is AdsInterface) {
            adsInterface = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until onAdLoaded reports a filled banner.
        changeVisibilityAdContainer(false)
        createAdView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the fragment requests a fresh banner.
        loadBanner()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    override fun onDestroy() {
        adView?.destroy()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun createAdView() {
        if (!hasAd()) {
            return
        }

        val tag = adsInterface?.bannerTag
        Log.d(TAG, "createAdView tag = $tag size = ${adsInterface?.bannerAdSize}")

        // A view created again (back from the back stack) gets a new AdView; the old one is
        // destroyed first.
        adView?.destroy()
        adView = AdView(context)
        adView?.adUnitId = adsInterface?.bannerTag

        // Must be set before loadAd. getAdSize picks a default from the device type and lets the
        // interface override it.
        adView?.adSize = getAdSize()
        val adContainerView = requireView().findViewById<FrameLayout>(R.id.adContainer)

        // Drop any AdView left in the container before adding the new one
        for (i in 0 until adContainerView.childCount) {
            val view = adContainerView.getChildAt(i)
            if (view is AdView) {
                requireView().findViewById<FrameLayout>(R.id.adContainer).removeView(view)

            }
        }
        requireView().findViewById<FrameLayout>(R.id.adContainer).addView(adView)

        val adsTagView = requireView().findViewById<TextView>(R.id.adsTag)
        adsTagView.text = adsInterface?.bannerTag ?: ""
    }

    private fun getAdSize(): AdSize {
        // Example: on a tablet with a null bannerAdSize the result is LEADERBOARD. Any non-null
        // bannerAdSize replaces either default.
        var adSize = if (context?.isTablet() == true) {
            AdSize.LEADERBOARD
        } else {
            AdSize.SMART_BANNER
        }

        adsInterface?.bannerAdSize?.let {
            adSize = it
        }

        return adSize
    }

    internal fun loadBanner() {
        if (!hasAd()) {
            return
        }

        // Stays empty unless personalization is off. It is attached through AdMobAdapter in both
        // cases.
        val extras = Bundle()

        // Request non-personalized ads when personalization is off
        if (!PreferencesHelper.isPersonalizationEnabled) {
            extras.putString("npa", "1")
        }

        Timber.tag(TAG).d("loadBanner params = $extras")

        val request = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()

        // The listener is attached before each load, so its callbacks drive visibility and
        // retries.
        adView?.adListener = adListener
        adView?.loadAd(request)
    }

    private val adListener = object : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            Timber.tag(TAG).d("onAdLoaded")

            // Cancels any retry still queued from an earlier failure, so it does not reload over a
            // banner that is showing.
            handler.removeCallbacksAndMessages(null)
            changeVisibilityAdContainer(true)
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            Timber.tag(TAG).d("onAdFailedToLoad errorCode = $errorCode")

            changeVisibilityAdContainer(false)

            // Only network errors and no-fill are retried, each after 1000 * 15 = 15000 ms. Other
            // codes leave the banner hidden until the next onStart.
            if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR
                || errorCode == AdRequest.ERROR_CODE_NO_FILL
            ) {
                handler.postDelayed({
                    loadBanner()
                }, 1000 * 15L)
            }
        }
    }

    internal fun changeVisibilityAdContainer(isVisible: Boolean) {
        // A retry can answer after the view is gone (the fragment on the back stack); then there
        // is nothing to show or hide.
        view?.findViewById<FrameLayout>(R.id.adContainer)?.isVisible = isVisible
        // hasAdsTag always returns false, so the tag label stays hidden even while the container
        // shows.
        view?.findViewById<TextView>(R.id.adsTag)?.isVisible = isVisible && hasAdsTag()
        view?.findViewById<TextView>(R.id.adsTag)?.bringToFront()
    }

    private fun hasAd(): Boolean {
        // Needs both a true hasBannerAd and a non-empty bannerTag. With the interface defaults
        // (true, null), the tag check fails and no ad is shown.
        return adsInterface?.hasBannerAd == true
                && !adsInterface?.bannerTag.isNullOrEmpty()
    }


    private fun hasAdsTag(): Boolean {
        return false
    }
}
