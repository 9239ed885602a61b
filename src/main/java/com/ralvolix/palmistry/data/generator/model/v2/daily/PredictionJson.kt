/*
 * Carries one prediction text with its date split into separate day, month and year fields.
 */
package com.ralvolix.palmistry.data.generator.model.v2.daily

class PredictionJson(
    val day: Int,
    val month: Int,
    val year: Int,
    val text: String
)
