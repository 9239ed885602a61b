/*
 * Pairs one zodiac sign with its list of predictions, each tagged by month and year.
 */
package com.ralvolix.palmistry.data.generator.model.v2.monthly

import com.ralvolix.palmistry.model.ZodiacSign

data class MonthlyPredictionsJson(
    val sign: ZodiacSign,
    val predictions: List<PredictionJson>
)
