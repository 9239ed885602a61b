/*
 * Mutable weekly row: id and usedDate default to 0, language to "en".
 */
package com.ralvolix.palmistry.data.generator.model.v2.weekly

data class WeeklyPredictionDb(
    var id: Long = 0,
    var text: String,
    var usedDate: Long = 0,
    var language: String = "en",
)
