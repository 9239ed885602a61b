package com.ralvolix.palmistry.ui.ads

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerAdsFragmentTest {

    /** A screen on the banner layout that names its banner, as AdsInterface asks. */
    class BannerScreen : AppCompatActivity(), AdsInterface {
        override val bannerTag = "banner-unit"

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_container_include_banner)
        }
    }

    @After
    fun consentBack() {
        PreferencesHelper.isTermsEnabled = true
    }

    @Test
    fun theLayoutLoadsANonPersonalisedBannerAndRetriesOnlyAfterNoFillOrNetworkErrors() {
        PreferencesHelper.isTermsEnabled = false
        val screen = Robolectric.buildActivity(BannerScreen::class.java).setup().get()
        idle()
        val container = screen.findViewById<FrameLayout>(R.id.adContainer)
        val banner = container.getChildAt(0) as AdView
        assertEquals("banner-unit", banner.adUnitId)
        assertEquals("1", banner.requests.single().getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
        assertEquals(View.VISIBLE, container.visibility)

        banner.adListener!!.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        assertEquals(View.GONE, container.visibility)
        idle(15_000)
        assertEquals(2, banner.requests.size)
        assertEquals(View.VISIBLE, container.visibility)

        banner.adListener!!.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR)
        idle(60_000)
        assertEquals(2, banner.requests.size)
        assertEquals(View.GONE, container.visibility)
    }
}
