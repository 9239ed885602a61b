/*
 * Two titled text sections tied to a ZodiacSign, with no year field, unlike PredictionJson.
 */
package com.ralvolix.palmistry.data.generator.model.v2.yearly

import com.ralvolix.palmistry.model.ZodiacSign

data class YearlyPrediction(
    val sign: ZodiacSign,
    val titleFirst: String,
    val textFirst: String,
    val titleSecond: String,
    val textSecond: String
)
