/*
 * Builds the cross-promotion entries for three promoted apps, each pairing a link, a GIF resource
 * and an app tag. Each public property is a getter that assembles a fresh CrossPromo on every
 * read. It draws a random GIF from a lazily built list of raw resources for that app.
 */
package com.ralvolix.palmistry.util.promo

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.GifRes
import com.ralvolix.palmistry.model.PromoApplication
import kotlin.random.Random

object CrossPromoData {

    private const val URL_TEASER = "https://links.example/app/promo-1"

    private const val URL_DAYSTRESS = "https://links.example/app/promo-2"

    private const val URL_NICOLA = "https://links.example/app/promo-3"

    private val daystressResIds by lazy {
        listOf(
                R.raw.cross_promo_daystress_1,
                R.raw.cross_promo_daystress_2,
                R.raw.cross_promo_daystress_3
        )
    }

    private val teasearResIds by lazy {
        listOf(
                R.raw.cross_promo_teasear_1,
                R.raw.cross_promo_teasear_2,
                R.raw.cross_promo_teasear_3
        )
    }

    private val nicolaResIds by lazy {
        listOf(
                R.raw.cross_promo_nicola_1,
                R.raw.cross_promo_nicola_2
        )
    }

    /**
     * Picks one id at random and returns it together with its list index. For example, drawing
     * cross_promo_nicola_2 gives index 1. The list must not be empty, or random throws.
     */
    private fun getGifRes(resIds: List<Int>): GifRes {
        val resId = resIds.random(Random.Default)
        return GifRes(resId, resIds.indexOf(resId))
    }

    /**
     * Not stored: every read makes a new random pick, so two reads can carry different GIFs.
     */
    val teasear: CrossPromo
        get() = CrossPromo(
                URL_TEASER,
                getGifRes(teasearResIds),
                PromoApplication.TEASEAR
        )

    val daystress: CrossPromo
        get() = CrossPromo(
                URL_DAYSTRESS,
                getGifRes(daystressResIds),
                PromoApplication.DAYSTRESS
        )

    val nicola: CrossPromo
        get() = CrossPromo(
                URL_NICOLA,
                getGifRes(nicolaResIds),
                PromoApplication.NICOLA
        )
}
