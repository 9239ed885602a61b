/*
 * Holds one year's two titled text sections, with no sign attached.
 */
package com.ralvolix.palmistry.data.generator.model.v2.yearly

class PredictionJson(
    val year: Int,
    val title1: String,
    val text1: String,
    val title2: String,
    val text2: String
)
