/*
 * Immutable pair of a GIF resource id and a banner position, compared by value.
 */
package com.ralvolix.palmistry.model

data class GifRes(val gifResId: Int, val bannerPosition: Int)
