package com.ralvolix.palmistry.data.generator

import com.ralvolix.palmistry.data.generator.model.MatchesPack
import com.ralvolix.palmistry.data.generator.model.TopicsPack
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPredictionDb
import com.ralvolix.palmistry.model.ChaptersLength
import com.ralvolix.palmistry.model.ZodiacSign

/**
 * What ContentGenerator asks of the stored texts, over DBTextSource. A v1 text once handed out for
 * a day is handed out again for that day; otherwise a fresh one is taken and stamped. A v2 weekly or
 * topic text is pinned to its week or day by usedDate; when none is left free, every other one is
 * released and the cycle starts again. Chaptered texts join their chapters, one paragraph each.
 * The screens ask from several threads at once, so each find-or-take runs whole, one at a time.
 */
class DBContentProcessor(private val dbSource: DBTextSource) {

    @Synchronized
    fun getPalmPrediction(date: Long, type: Long): String =
        dbSource.findUsedPalmPrediction(date, type) ?: dbSource.getFreshPalmPrediction(date, type)

    @Synchronized
    fun getIndividualHoroscope(date: Long, sign: Long, range: Long, chaptersLength: ChaptersLength): String =
        chapters(chaptersLength).joinToString(CHAPTER_SEPARATOR) {
            dbSource.findUsedIndividualPrediction(date, sign, range, it)
                ?: dbSource.getFreshIndividualPrediction(date, sign, range, it)
        }

    /**
     * The same text for every sign: stored under no sign.
     */
    fun getCommonHoroscope(date: Long, range: Long, chaptersLength: ChaptersLength): String =
        getIndividualHoroscope(date, DBTextSource.DEFAULT_LONG, range, chaptersLength)

    @Synchronized
    fun getTopicHoroscope(
        timestamp: Long, sign: ZodiacSign, type: Long, rating: Long, chaptersLength: ChaptersLength
    ): String = chapters(chaptersLength).joinToString(CHAPTER_SEPARATOR) {
        dbSource.findUsedTopicPrediction(timestamp, sign, rating, type, it)
            ?: dbSource.getFreshTopicPrediction(timestamp, sign, rating, type, it)
    }

    fun getTopicPack(timestamp: Long, sign: Long): TopicsPack? = dbSource.getTopicsPack(sign, timestamp)

    fun putTopicPack(pack: TopicsPack) = dbSource.addTopicPack(pack)

    fun getMatchesPack(timestamp: Long): List<MatchesPack> = dbSource.getMatchesPack(timestamp)

    fun putMatchesPack(pack: MatchesPack) = dbSource.addMatchesPack(pack)

    fun getDailyPrediction(timestamp: Long, signId: Long): DailyPredictionDb? =
        dbSource.getDailyPrediction(timestamp, signId)

    fun getDailyPredictions(signId: Long): List<DailyPredictionDb> = dbSource.getDailyPrediction(signId)

    @Synchronized
    fun getWeeklyPrediction(startWeek: Long): WeeklyPredictionDb? =
        dbSource.findWeeklyPrediction(startWeek) ?: run {
            dbSource.getAvailableWeeklyPredictions().ifEmpty {
                dbSource.removeWeeklyTimestamps(startWeek)
                dbSource.getAvailableWeeklyPredictions()
            }.firstOrNull()?.copy(usedDate = startWeek)?.also { dbSource.updateWeeklyPrediction(it) }
        }

    fun getMonthlyPrediction(startMonth: Long, signId: Long): MonthlyPredictionDb? =
        dbSource.getMonthlyPrediction(startMonth, signId)

    fun getMonthPredictions(signId: Long): List<MonthlyPredictionDb> = dbSource.getMonthPredictions(signId)

    fun getYearlyPrediction(year: Long, signId: Long): YearlyPredictionDb? = dbSource.getYearlyPrediction(year, signId)

    fun getYearPredictions(signId: Long): List<YearlyPredictionDb> = dbSource.getYearPredictions(signId)

    fun getSolarPrediction(timestamp: Long): SolarPredictionDb? = dbSource.getSolarPrediction(timestamp)

    fun getSolarPredictions(): List<SolarPredictionDb> = dbSource.getSolarPredictions()

    @Synchronized
    fun getTopicHoroscopePrediction(startDay: Long, topicId: Long): TopicPredictionDb? =
        dbSource.findTopicPrediction(startDay, topicId) ?: run {
            dbSource.getAvailableTopicPredictions(topicId).ifEmpty {
                dbSource.removeTopicTimestamps(startDay, topicId)
                dbSource.getAvailableTopicPredictions(topicId)
            }.firstOrNull()?.copy(usedDate = startDay)?.also { dbSource.updateTopicPrediction(it) }
        }

    /**
     * CHAPTER_ONE is the first chapter alone, CHAPTER_TWO the first two.
     */
    private fun chapters(chaptersLength: ChaptersLength) = when (chaptersLength) {
        ChaptersLength.CHAPTER_ONE -> listOf(1L)
        ChaptersLength.CHAPTER_TWO -> listOf(1L, 2L)
    }

    companion object {
        private const val CHAPTER_SEPARATOR = "\n\n"
    }
}
