/*
 * Mutable storage form of a monthly prediction, linked to its sign by signId rather than
 * ZodiacSign; signId -1, timestamp 0 and language "en" apply when not passed.
 */
package com.ralvolix.palmistry.data.generator.model.v2.monthly

data class MonthlyPredictionDb (
    var id : Long = 0,
    var titleFirst: String,
    var textFirst : String,
    var titleSecond: String,
    var textSecond : String,
    var signId : Long = -1,
    var timestamp: Long = 0,
    var language: String = "en",
)
