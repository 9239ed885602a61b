/*
 * Declares what a content generator supplies to the app. This covers the daily quote, lucky
 * number, colour and months, and activity and biorhythm chart points built from UserData. It also
 * covers love matches, sign compatibility, moon phase, palm-line texts and horoscope predictions
 * per period, sign or topic. Two members are deprecated in favour of the newer prediction models.
 */
package com.ralvolix.palmistry.data.generator

import com.ralvolix.palmistry.data.generator.model.LuckyColor
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPrediction
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPrediction
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPrediction
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPrediction
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPrediction
import com.ralvolix.palmistry.model.ChaptersLength
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.HoroscopeType
import com.ralvolix.palmistry.model.IChartPoint
import com.ralvolix.palmistry.model.MoonPhase
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.PersonalGeneralData
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import org.joda.time.LocalDate

interface IGeneratorContract {

    fun getQuoteToday(): String

    fun getPhysicalActivity(userData: UserData): Int

    fun getLifeActivity(userData: UserData): List<IChartPoint>

    fun getBiorhythm(userData: UserData): List<IChartPoint>

    /**
     * Returns a score for each zodiac sign as a match for the given sign over the period.
     */
    fun getLoveMatches(range: PeriodRange, sign: ZodiacSign): Map<ZodiacSign, Int>

    fun getLuckyNumber(): Int

    /**
     * May return null when no colour is available.
     */
    fun getLuckyColor(): LuckyColor?

    fun getLuckyMonths(userData: UserData): List<Int>

    /**
     * Nullable, so callers must handle a topic with no prediction for the range.
     */
    fun getTopic(range: PeriodRange, topic: HoroscopeTopic): TopicHoroscopePrediction?

    fun getTopics(range: PeriodRange): List<TopicHoroscopePrediction>

    fun getMoonPhase(date: LocalDate): MoonPhase

    fun getSolarHoroscopePrediction(range: PeriodRange): SolarPrediction?

    fun getMonthlyHoroscopePrediction(sign: ZodiacSign): MonthlyPrediction

    fun getWeeklyHoroscopePrediction(): WeeklyPrediction

    fun getHoroscopePrediction(range: PeriodRange, sign: ZodiacSign): DailyPrediction

    fun getYearlyHoroscopePrediction(sign: ZodiacSign): YearlyPrediction

    fun getLinePrediction(type: ChiromancyLineType, date: Long): String

    fun getCompatibility(sign1: ZodiacSign, sign2: ZodiacSign): Compatibility

    /**
     * Defaults declared here apply to every implementation, since Kotlin overrides inherit them
     * and cannot restate them. A call with only type and range uses VIRGO, OVERALL, -1L and
     * CHAPTER_TWO.
     */
    @Deprecated("use different horoscope content without chapters")
    fun getHoroscope(
        type: HoroscopeType,
        range: PeriodRange,
        sign: ZodiacSign = ZodiacSign.VIRGO,
        topic: HoroscopeTopic = HoroscopeTopic.OVERALL,
        value: Long = -1L,
        chapterLength: ChaptersLength = ChaptersLength.CHAPTER_TWO
    ): String


    /**
     * Overloads getTopics(range) by the extra sign parameter and returns the older
     * HoroscopeTopicData model instead of TopicHoroscopePrediction.
     */
    @Deprecated("use different horoscope topic data v2")
    fun getTopics(range: PeriodRange, sign: ZodiacSign): List<HoroscopeTopicData>

    fun getGeneralActivities(userData: UserData): List<PersonalGeneralData>

}
