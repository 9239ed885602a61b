/*
 * Holds prediction text, which can be tied to a zodiac sign or a topic.
 */
package com.ralvolix.palmistry.model

data class PredictionModel(val zodiacSign: ZodiacSign? = null, val topic: HoroscopeTopicData? = null, val content: String)
