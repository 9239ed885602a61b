/*
 * Lucky color record holding an id, a title, and start and end color ints.
 */
package com.ralvolix.palmistry.data.generator.model

data class LuckyColor(
    val id: Int,
    val title: String,
    val startColor: Int,
    val endColor: Int
)
