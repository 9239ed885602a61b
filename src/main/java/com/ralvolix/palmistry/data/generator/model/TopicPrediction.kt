/*
 * Holds one prediction text with its topic, value, chapter and language; usedSign and usedDate
 * default to -1.
 */
package com.ralvolix.palmistry.data.generator.model

data class TopicPrediction(
    var id: Long = 0,
    var text: String,
    var value: Long,
    var topic: Long,
    var usedSign: Long = -1,
    var usedDate: Long = -1L,
    var chapter: Long = 1,
    var language: String = "en"
)
