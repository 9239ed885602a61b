/*
 * Holds one zodiac sign's monthly prediction as two titled text sections, with no month or year
 * field.
 */
package com.ralvolix.palmistry.data.generator.model.v2.monthly

import com.ralvolix.palmistry.model.ZodiacSign

data class MonthlyPrediction (
    val sign: ZodiacSign,
    val titleFirst: String,
    val textFirst : String,
    val titleSecond: String,
    val textSecond : String
)
