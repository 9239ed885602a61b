/*
 * Holds a promo URL together with a GifRes and a PromoApplication kind.
 */
package com.ralvolix.palmistry.model

data class CrossPromo(
    val url: String,
    val gifRes: GifRes,
    val type: PromoApplication
)
