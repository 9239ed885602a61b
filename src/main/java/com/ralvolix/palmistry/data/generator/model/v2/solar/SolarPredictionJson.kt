/*
 * Holds one solar prediction dated only by day and month, with no year or timestamp.
 */
package com.ralvolix.palmistry.data.generator.model.v2.solar

class SolarPredictionJson(
    val day: Int,
    val month: Int,
    val title: String,
    val text: String
)
