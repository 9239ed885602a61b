/*
 * Pairs a zodiac sign with one prediction text and its timestamp.
 */
package com.ralvolix.palmistry.data.generator.model.v2.daily

import com.ralvolix.palmistry.model.ZodiacSign

data class DailyPrediction(
    val sign: ZodiacSign,
    val text: String,
    val timestamp: Long
)
