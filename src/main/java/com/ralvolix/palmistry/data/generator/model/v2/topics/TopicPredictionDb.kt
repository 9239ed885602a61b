/*
 * Mutable topic prediction row that refers to its topic by topicId; id and usedDate default to
 * zero and language to "en".
 */
package com.ralvolix.palmistry.data.generator.model.v2.topics

data class TopicPredictionDb(
    var id: Long = 0,
    var topicId: Long,
    var name: String,
    var text: String,
    var rate: Long,
    var usedDate: Long = 0,
    var language: String = "en"
)
