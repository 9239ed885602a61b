/*
 * Adds one to bannerPosition, so position 0 yields banner number 1.
 */
@file:JvmName("CrossPromoKt")

package com.ralvolix.palmistry.model

fun GifRes.getBannerNumber() = bannerPosition + 1
