/*
 * Groups one sign's PredictionJson entries, each carrying its own year.
 */
package com.ralvolix.palmistry.data.generator.model.v2.yearly

import com.ralvolix.palmistry.model.ZodiacSign

data class YearlyPredictionsJson(
    val sign: ZodiacSign,
    val predictions: List<PredictionJson>,
)
