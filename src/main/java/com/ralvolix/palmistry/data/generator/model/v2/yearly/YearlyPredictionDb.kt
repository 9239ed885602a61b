/*
 * Mutable yearly row that stores the sign as a numeric signId (default -1) and language as "en".
 */
package com.ralvolix.palmistry.data.generator.model.v2.yearly

data class YearlyPredictionDb(
    var id: Long = 0,
    var titleFirst: String,
    var textFirst: String,
    var titleSecond: String,
    var textSecond: String,
    var signId: Long = -1,
    var year: Long = 0,
    var language: String = "en",
)
