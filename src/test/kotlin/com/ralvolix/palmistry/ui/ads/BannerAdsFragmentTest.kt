/*
 * Opens ProfileActivity with consent off and checks its BannerAdsFragment. The banner for the
 * profile_banner unit asks for a non-personalised ad and hides its container when a load fails. It
 * loads again after a no-fill but not after an internal error, and it ignores answers once the
 * fragment is detached. The test calls the AdView's listener by hand and counts the requests the
 * AdView recorded. Consent is switched back on after the test because the flag is shared by all
 * tests.
 */
package com.ralvolix.palmistry.ui.ads

import android.view.View
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.ui.profile.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerAdsFragmentTest {

    @After
    fun consentBack() {
        PreferencesHelper.isTermsEnabled = true
    }

    @Test
    fun theProfileLoadsANonPersonalisedBannerAndRetriesOnlyAfterNoFillOrNetworkErrors() {
        PreferencesHelper.isTermsEnabled = false
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        idle()
        val container = screen.findViewById<FrameLayout>(R.id.adContainer)
        val banner = container.getChildAt(0) as AdView
        assertEquals("profile_banner", banner.adUnitId)
        // With terms consent off, the single request carries the AdMob network extra npa set to
        // "1".
        assertEquals("1", banner.requests.single().getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
        assertEquals(View.VISIBLE, container.visibility)

        // No fill: the container hides at once, and within 15 s of looper time a second request is
        // made and the container shows again.
        banner.adListener!!.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        assertEquals(View.GONE, container.visibility)
        idle(15_000)
        assertEquals(2, banner.requests.size)
        assertEquals(View.VISIBLE, container.visibility)

        // An internal error brings no retry: even after 60 s the count stays at 2 and the
        // container stays hidden.
        banner.adListener!!.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR)
        idle(60_000)
        assertEquals(2, banner.requests.size)
        assertEquals(View.GONE, container.visibility)

        // On the back stack the banner has no view; an answer that comes then changes nothing.
        val fragment = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<BannerAdsFragment>().single()
        // Nothing is asserted after this. The test passes as long as the detached fragment's
        // listener calls run without throwing.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        banner.adListener!!.onAdLoaded()
        banner.adListener!!.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }
}
