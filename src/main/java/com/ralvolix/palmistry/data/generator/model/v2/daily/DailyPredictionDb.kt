/*
 * Stores a daily prediction with sign id, timestamp and language; signId defaults to -1.
 */
package com.ralvolix.palmistry.data.generator.model.v2.daily

data class DailyPredictionDb(
    var id: Long = 0,
    var text: String,
    var signId :Long = -1,
    var timestamp: Long = 0,
    var language: String = "en"
)
