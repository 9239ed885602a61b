/*
 * Immutable weekly prediction text, with usedDate defaulting to zero when omitted.
 */
package com.ralvolix.palmistry.data.generator.model.v2.weekly

data class WeeklyPrediction(
    val text: String,
    val usedDate: Long = 0,
)
