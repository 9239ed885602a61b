/*
 * Pairs a PredictionViewType with an untyped payload, so one list can carry every kind of row the
 * prediction adapter shows. Each getter casts tag to the single class its row kind carries, and
 * the caller must use the getter that matches type. A null tag, or a tag of another class, makes
 * the getter throw.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter

import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.model.ButtonModel
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.HoroscopePredictionTitles
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.PredictionInfoData
import com.ralvolix.palmistry.model.PredictionModel
import com.ralvolix.palmistry.model.ZodiacSign

/**
 * As a data class, equality and hashCode compare type, tag and listTag, while the getters take no
 * part; no getter here reads listTag.
 */
data class PredictionTypeItem(
    val type: PredictionViewType,
    val tag: Any? = null,
    val listTag: List<*>? = null
) {
    val string: String
        get() = tag as String

    val periodRange: PeriodRange
        get() = tag as PeriodRange

    val horoscopeTopic: HoroscopeTopic
        get() = tag as HoroscopeTopic

    /**
     * Only the List itself is checked by this cast, so an element of the wrong class fails later,
     * where that element is used.
     */
    @Suppress("UNCHECKED_CAST")
    val horoscopeTopics: List<TopicHoroscopePrediction>
        get() = tag as List<TopicHoroscopePrediction>

    val horoscopeTopicData: HoroscopeTopicData
        get() = tag as HoroscopeTopicData

    val predictionModel: PredictionModel
        get() = tag as PredictionModel

    val zodiacSign: ZodiacSign
        get() = tag as ZodiacSign

    /**
     * Only the Map itself is checked; keys and values are not verified until they are read.
     */
    @Suppress("UNCHECKED_CAST")
    val matchesSigns: Map<ZodiacSign, Int>
        get() = tag as Map<ZodiacSign, Int>

    val predictionInfoData: PredictionInfoData
        get() = tag as PredictionInfoData

    val horoscopePredictionTitle: HoroscopePredictionTitles
        get() = tag as HoroscopePredictionTitles

    val crossPromo: CrossPromo
        get() = tag as CrossPromo

    val buttonModel: ButtonModel
        get() = tag as ButtonModel
}
