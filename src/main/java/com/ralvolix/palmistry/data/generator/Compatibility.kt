/*
 * Holds one sign-pair compatibility result: an overall percent, plus star counts and texts for
 * love, friendship and marriage.
 */
package com.ralvolix.palmistry.data.generator

data class Compatibility(
    val percent: Int,
    val starsLove: Int,
    val starsFriendship: Int,
    val starsMarriage: Int,
    val love: String,
    val friendship: String,
    val marriage: String
)
