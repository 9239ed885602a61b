/*
 * Represents one row of the home prediction list: a view type and an untyped tag payload, with
 * accessors that cast tag to whatever that row type carries.
 */
package com.ralvolix.palmistry.ui.home.adapter

import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.model.ButtonModel
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.HoroscopePredictionTitles
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.PredictionInfoData
import com.ralvolix.palmistry.model.PredictionModel
import com.ralvolix.palmistry.model.ZodiacSign

data class HomePredictionTypeItem(val type: HomePredictionViewType,
                                  val tag: Any? = null,
                                  val listTag: List<*>? = null) {

    /**
     * Each accessor casts tag again on every read without checking its type. Reading one that does
     * not match the stored object throws ClassCastException, and so does reading any accessor when
     * tag is null.
     */
    val string get() = tag as String
    val int get() = tag as Int

    val contentGenerator get() = tag as ContentGenerator

    val periodRange get() = tag as PeriodRange

    val horoscopeTopic get() = tag as HoroscopeTopic

    val horoscopeTopicData get() = tag as HoroscopeTopicData

    val predictionModel get() = tag as PredictionModel

    val zodiacSign get() = tag as ZodiacSign
    /**
     * At runtime the cast checks only that tag is a Map; its key and value types are not checked
     * until entries are used.
     */
    val matchesSigns get() = tag as Map<ZodiacSign, Int>

    val predictionInfoData get() = tag as PredictionInfoData
    val horoscopePredictionTitle get() = tag as HoroscopePredictionTitles

    val crossPromo get() = tag as CrossPromo

    val buttonModel get() = tag as ButtonModel
}
