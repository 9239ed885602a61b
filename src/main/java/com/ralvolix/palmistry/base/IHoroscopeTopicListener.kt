package com.ralvolix.palmistry.base

import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign

/**
 * Interface describing view for horoscope topic page
 */

interface IHoroscopeTopicListener {

    /**
     * Method that indicate click onto Horoscope Topic from menu
     */
    @Deprecated(message = "Horoscope prediction deperecated")
    fun onClickHoroscopeTopic(periodRange: PeriodRange, zodiacSign: ZodiacSign, topicData: HoroscopeTopicData, isMyZodiacSign: Boolean)

    /**
     * Newer overload; implementers must still provide the deprecated one, as neither has a default
     * body.
     */
    fun onClickHoroscopeTopic(periodRange: PeriodRange, topicData: TopicHoroscopePrediction)

}
