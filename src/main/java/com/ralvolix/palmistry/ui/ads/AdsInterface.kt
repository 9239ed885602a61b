/*
 * Banner ad settings that a host can supply, with defaults: banner enabled, no size, no tags.
 */
package com.ralvolix.palmistry.ui.ads

import com.google.android.gms.ads.AdSize

interface AdsInterface {
    val hasBannerAd: Boolean
        get() = true

    val bannerAdSize: AdSize?
        get() = null

    val bannerTag: String?
        get() = null

    val interstitialTag: String?
        get() = null
}
