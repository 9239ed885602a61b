/*
 * One prediction for a given month and year, made of two title and text pairs.
 */
package com.ralvolix.palmistry.data.generator.model.v2.monthly

class PredictionJson(
    val month: Int,
    val year: Int,
    val title1: String,
    val text1: String,
    val title2: String,
    val text2: String,
)
