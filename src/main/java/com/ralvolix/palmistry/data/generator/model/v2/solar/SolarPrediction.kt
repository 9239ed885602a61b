/*
 * Immutable value holding one solar prediction's title, text and Long timestamp.
 */
package com.ralvolix.palmistry.data.generator.model.v2.solar

data class SolarPrediction(
    val title: String,
    val text: String,
    val timestamp: Long
)
