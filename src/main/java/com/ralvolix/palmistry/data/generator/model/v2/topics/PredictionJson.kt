/*
 * Pairs one prediction text with its rate, stored as a Long.
 */
package com.ralvolix.palmistry.data.generator.model.v2.topics

class PredictionJson(
    val text: String,
    val rate: Long
)
