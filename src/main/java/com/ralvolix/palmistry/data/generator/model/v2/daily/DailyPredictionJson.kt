/*
 * Groups one sign's dated predictions, each a PredictionJson with day, month and year.
 */
package com.ralvolix.palmistry.data.generator.model.v2.daily

import com.ralvolix.palmistry.model.ZodiacSign

class DailyPredictionJson (
    val sign:ZodiacSign,
    val predictions: List<PredictionJson>
)
