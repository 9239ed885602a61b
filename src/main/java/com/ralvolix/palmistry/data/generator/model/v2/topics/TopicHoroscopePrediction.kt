/*
 * Value class tying a named prediction text and its Long rate to a HoroscopeTopic.
 */
package com.ralvolix.palmistry.data.generator.model.v2.topics

import com.ralvolix.palmistry.model.HoroscopeTopic

data class TopicHoroscopePrediction(
    val topic: HoroscopeTopic,
    val name: String,
    val text: String,
    val rate: Long
)
