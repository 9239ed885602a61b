/*
 * Groups a list of PredictionJson entries, each with its own text and rate, under one name.
 */
package com.ralvolix.palmistry.data.generator.model.v2.topics

data class TopicPredictionsJson(
    val name: String,
    val predictions: List<PredictionJson>
)
