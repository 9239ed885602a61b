/*
 * Stores and serves horoscope, palm and topic prediction texts in an ObjectBox database that can
 * be seeded from a bundled asset. The older tables are read through reusable parameterised
 * queries. Their rows count as unused while their usage fields hold DEFAULT_LONG; the first
 * request for a day stamps a row with that day, and later "findUsed" calls read the stamped row
 * back. When no unused row remains, a random row is picked and stamped again. The v2 tables are
 * filled in bulk by replace methods and read back by sign, timestamp or year. Weekly and topic
 * rows use usedDate 0 to mean available.
 */
package com.ralvolix.palmistry.data.generator

import android.content.Context

import com.ralvolix.palmistry.PrahApplication
import com.ralvolix.palmistry.data.generator.model.MatchesPack
import com.ralvolix.palmistry.data.generator.model.MatchesPack_
import com.ralvolix.palmistry.data.generator.model.PalmPrediction
import com.ralvolix.palmistry.data.generator.model.PalmPrediction_
import com.ralvolix.palmistry.data.generator.model.Prediction
import com.ralvolix.palmistry.data.generator.model.Prediction_
import com.ralvolix.palmistry.data.generator.model.TopicPrediction
import com.ralvolix.palmistry.data.generator.model.TopicPrediction_
import com.ralvolix.palmistry.data.generator.model.TopicsPack
import com.ralvolix.palmistry.data.generator.model.TopicsPack_
import com.ralvolix.palmistry.data.generator.model.MyObjectBox
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPredictionDb_
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPredictionDb_
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPredictionDb_
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicPredictionDb_
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPredictionDb_
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPredictionDb_
import com.ralvolix.palmistry.model.ZodiacSign

import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Factory

import java.io.FileNotFoundException
import java.io.InputStream
import java.util.Random

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Each instance builds its own BoxStore from the given context, so all reads and writes of one
 * instance go through that one store.
 */
class DBTextSource(val context: Context) {

    // Uses the bundled initial database from assets when it is present
    private val box: BoxStore by lazy {
        // The asset is opened and closed once as a probe: a FileNotFoundException means no seed
        // file is bundled, and the factory is replaced by null. The builder gets the factory
        // rather than an open stream, so it can open the asset itself.
        val dbFile: Factory<InputStream>? = try {
            object : Factory<InputStream> {
                override fun provide(): InputStream {
                    return context.resources.assets.open(INITIAL_DB)
                }
            }.apply { provide().close() }
        } catch (e: FileNotFoundException) {
            null
        }
        // Without a seed file the store is built from the generated model alone.
        if (dbFile == null) {
            MyObjectBox.builder()
                .androidContext(context)
                .build()
        } else {
            // With a seed file the builder is also given the asset factory to use as the initial
            // database file.
            MyObjectBox
                .builder()
                .initialDbFile(dbFile)
                .androidContext(context)
                .build()
        }
    }


    /**
     * These boxes are created lazily, so they are only made when a method first needs them.
     */
    private val predictionBox by lazy { box.boxFor(Prediction::class.java) }
    private val palmPredictionBox by lazy { box.boxFor(PalmPrediction::class.java) }
    private val topicPredictionBox by lazy { box.boxFor(TopicPrediction::class.java) }
    private val topicPackBox by lazy { box.boxFor(TopicsPack::class.java) }
    private val matchesPackBox by lazy { box.boxFor(MatchesPack::class.java) }
    private val dailyPredictionBox by lazy { box.boxFor(DailyPredictionDb::class.java) }
    /**
     * These five boxes are not lazy, so constructing DBTextSource already builds the BoxStore,
     * including the asset probe above.
     */
    private val weeklyPredictionBox: Box<WeeklyPredictionDb> = box.boxFor(WeeklyPredictionDb::class.java)
    private val monthlyPredictionBox: Box<MonthlyPredictionDb> = box.boxFor(MonthlyPredictionDb::class.java)
    private val yearlyPredictionBox: Box<YearlyPredictionDb> = box.boxFor(YearlyPredictionDb::class.java)
    private val solarPredictionBox: Box<SolarPredictionDb> = box.boxFor(SolarPredictionDb::class.java)
    private val topicHoroscopePredictionBox: Box<TopicPredictionDb> = box.boxFor(TopicPredictionDb::class.java)


    // similars
    private val similarExistPredictionQuery by lazy {
        // One query object is reused on every call. setParameter changes its state and values set
        // earlier stay in place, so each caller binds every alias it relies on before running it.
        predictionBox.query().apply {
            // contains() is a substring match. A new text therefore counts as existing when any
            // stored text contains it; for example, "travel far" matches a stored "You will travel
            // far soon."
            contains(Prediction_.text, "").parameterAlias(TEXT)
        }.build()
    }


    private val similarExistPalmPredictionQuery by lazy {
        palmPredictionBox.query().apply {
            contains(PalmPrediction_.text, "").parameterAlias(TEXT)
        }.build()
    }
    private val similarExistTopicPredictionQuery by lazy {
        topicPredictionBox.query().apply {
            contains(TopicPrediction_.text, "").parameterAlias(TEXT)
        }.build()
    }


    //prediction
    private val fullPredictionQuery by lazy {
        // Run with all three usage fields bound to DEFAULT_LONG, this finds a fresh row. Run with
        // the real period, sign and day start, it finds the row already handed out for that day.
        predictionBox.query().apply {
            equal(Prediction_.chapter, 0L).parameterAlias(CHAPTER)
            equal(Prediction_.usedPeriod, 0L).parameterAlias(USED_PERIOD)
            equal(Prediction_.usedSign, 0L).parameterAlias(USED_SIGN)
            equal(Prediction_.usedDate, 0L).parameterAlias(USED_DATE)
            equal(Prediction_.language, "").parameterAlias(LANG)
        }.build()
    }

    /**
     * This query has no usage filters apart from period. As a fallback it only returns rows
     * already stamped with the same range, so it cannot return rows stamped with a different
     * range.
     */
    private val orderedPredictionQuery by lazy {
        predictionBox.query().apply {
            equal(Prediction_.usedPeriod, 0L).parameterAlias(USED_PERIOD)
            equal(Prediction_.chapter, 0L).parameterAlias(CHAPTER)
            equal(Prediction_.language, "").parameterAlias(LANG)
        }.build()
    }

    //palm
    private val fullPalmPredictionQuery by lazy {
        // This query finds a fresh palm row when bound to DEFAULT_LONG, or the row already stamped
        // for a day when bound to a day start.
        palmPredictionBox.query().apply {
            equal(PalmPrediction_.type, 0L).parameterAlias(TYPE)
            equal(PalmPrediction_.usedDate, 0L).parameterAlias(USED_DATE)
            equal(PalmPrediction_.language, "").parameterAlias(LANG)
        }.build()
    }

    /**
     * Any palm row of the type and language can match, whether used or not, so the fallback can
     * reuse a text shown on an earlier day.
     */
    private val randomPalmPredictionQuery by lazy {
        palmPredictionBox.query().apply {
            equal(PalmPrediction_.type, 0L).parameterAlias(TYPE)
            equal(PalmPrediction_.language, "").parameterAlias(LANG)
        }.build()
    }

    //topics
    private val fullTopicPredictionQuery by lazy {
        // Bound to DEFAULT_LONG for both sign and date, this finds a fresh topic row; bound to a
        // sign id and day start, it finds the row given out for that day.
        topicPredictionBox.query().apply {
            equal(TopicPrediction_.language, "").parameterAlias(LANG)
            equal(TopicPrediction_.chapter, 0L).parameterAlias(CHAPTER)
            equal(TopicPrediction_.usedDate, 0L).parameterAlias(USED_DATE)
            equal(TopicPrediction_.usedSign, 0L).parameterAlias(USED_SIGN)
            equal(TopicPrediction_.topic, 0L).parameterAlias(TOPIC)
        }.build()
    }

    /**
     * This query ignores usedDate and usedSign, so every row of the topic, chapter and language is
     * a candidate for reuse.
     */
    private val randomTopicPredictionQuery by lazy {
        topicPredictionBox.query().apply {
            equal(TopicPrediction_.language, "").parameterAlias(LANG)
            equal(TopicPrediction_.chapter, 0L).parameterAlias(CHAPTER)
            equal(TopicPrediction_.topic, 0L).parameterAlias(TOPIC)
        }.build()
    }


    //packs
    private val topicsPackQuery by lazy {
        // The USED_DATE alias is reused here for the pack timestamp. The match is exact, with no
        // day-start rounding, so callers must pass the same timestamp that was stored.
        topicPackBox.query().apply {
            equal(TopicsPack_.timeStamp, 0L).parameterAlias(USED_DATE)
            equal(TopicsPack_.usedSign, 0L).parameterAlias(USED_SIGN)
        }.build()
    }
    /**
     * Several packs may share a timestamp; getMatchesPack returns all of them.
     */
    private val matchesPackQuery by lazy {
        matchesPackBox.query().apply {
            equal(MatchesPack_.timeStamp, 0L).parameterAlias(USED_DATE)
        }.build()
    }

    /**
     * Returns true as soon as one stored text contains the given text. The early return inside let
     * skips the false path.
     */
    private fun isExistPrediction(text: String): Boolean {
        similarExistPredictionQuery.apply { setParameter(TEXT, text) }.findFirst()
            ?.let { return true }
        return false
    }

    private fun isExistPalmPrediction(text: String): Boolean {
        similarExistPalmPredictionQuery.apply {
            setParameter(
                TEXT,
                text
            )
        }.findFirst()?.let { return true }
        return false
    }

    private fun isExistTopicPrediction(text: String): Boolean {
        similarExistTopicPredictionQuery.apply {
            setParameter(
                TEXT,
                text
            )
        }.findFirst()?.let { return true }
        return false
    }

    /**
     * Stores the prediction only when no existing row contains its text, so adding the same text
     * twice keeps one row.
     */
    fun addPrediction(prediction: Prediction) {
        if (!isExistPrediction(prediction.text)) {
            predictionBox.put(prediction)
        }
    }

    fun addTopicPrediction(prediction: TopicPrediction) {
        if (!isExistTopicPrediction(prediction.text)) {
            topicPredictionBox.put(prediction)
        }
    }

    fun addPalmPrediction(prediction: PalmPrediction) {
        if (!isExistPalmPrediction(prediction.text)) {
            palmPredictionBox.put(prediction)
        }
    }

    /**
     * The date is rounded to the start of its day, so any moment of a day finds the row stamped
     * for that day. Returns null when nothing was stamped for it.
     */
    fun findUsedPalmPrediction(date: Long, type: Long): String? {
        fullPalmPredictionQuery.apply {
            setParameter(LANG, getLang())
            setParameter(USED_DATE, getDayStart(date))
            setParameter(TYPE, type)
        }.findFirst()?.let {
            return it.text
        }
        return null
    }

    /**
     * Hands out the first fresh palm row of the type and stamps it with the day, so
     * findUsedPalmPrediction returns the same text later that day. Returns "" only when no palm
     * row of that type and language exists at all.
     */
    fun getFreshPalmPrediction(date: Long, type: Long): String {
        // A fresh row still holds DEFAULT_LONG (-1) in usedDate.
        fullPalmPredictionQuery.apply {
            setParameter(LANG, getLang())
            setParameter(USED_DATE, DEFAULT_LONG)
            setParameter(TYPE, type)
        }.findFirst()?.apply {
            // The row is stamped before it is saved, so the next fresh query skips it.
            this.usedDate = getDayStart(date)
            palmPredictionBox.put(this)
            Timber.tag(TAG)
                .d("Saving used pal, prediction! date: %s , type: %s", date, type)
            return this.text
        } ?: kotlin.run {
            Timber.tag(TAG).d("No fresh palm predictions left. Lets get random one!")
            // Fallback when every row of the type is stamped: a random row among all rows of the
            // type is restamped with the new day.
            randomPalmPredictionQuery.apply {
                setParameter(LANG, getLang())
                setParameter(TYPE, type)
            }.findLazy().let { lazyArray ->
                Timber.tag(TAG)
                    .d("All Predictions was taken, lets take 10 oldest and then one random of it.")
                // findLazy gives a list whose size is known without loading every entity; only the
                // chosen row is read.
                if (lazyArray.size > 0) {
                    // With 5 rows, randomIndex(5) yields 0..4. With 1 row, randomIndex(1) yields 0, so the
                    // index always stays in bounds.
                    val index =
                        randomIndex(
                            lazyArray.size
                        )
                    Timber.tag(TAG).d("Taken %s from lazyArray", index)
                    // Restamping moves the row to the new day, so findUsedPalmPrediction no longer
                    // finds it under its previous day.
                    lazyArray[index].apply {
                        this.usedDate = getDayStart(date)
                        palmPredictionBox.put(this)
                        Timber.tag(TAG)
                            .d("Saving used pal, prediction! date: %s , type: %s", date, type)
                        return this.text
                    }
                } else {
                    return ""
                }
            }
        }
        Timber.tag(TAG).wtf("Shit, happens! Do we have db file properly initialized?")
        return ""
    }


    /**
     * chapter defaults to 1. The row must match sign, range, chapter, language and the day start
     * of date.
     */
    fun findUsedIndividualPrediction(
        date: Long,
        sign: Long,
        range: Long,
        chapter: Long = 1
    ): String? {
        fullPredictionQuery.apply {
            setParameter(CHAPTER, chapter)
            setParameter(LANG, getLang())
            setParameter(USED_PERIOD, range)
            setParameter(USED_DATE, getDayStart(date))
            setParameter(USED_SIGN, sign)
        }.findFirst()?.let {
            return it.text
        }
        return null
    }

    /**
     * A row counts as fresh only while usedPeriod, usedDate and usedSign all still equal
     * DEFAULT_LONG.
     */
    fun getFreshIndividualPrediction(
        date: Long,
        sign: Long,
        range: Long,
        chapter: Long = 1
    ): String {
        fullPredictionQuery.apply {
            setParameter(CHAPTER, chapter)
            setParameter(LANG, getLang())
            setParameter(USED_PERIOD, DEFAULT_LONG)
            setParameter(USED_DATE, DEFAULT_LONG)
            setParameter(USED_SIGN, DEFAULT_LONG)
        }.findFirst()?.apply {
            Timber.tag(TAG).d("Fresh prediction taken!")
            // All three usage fields are written together, so findUsedIndividualPrediction can
            // later match the row on sign, day and range.
            this.usedSign = sign
            this.usedDate = getDayStart(date)
            this.usedPeriod = range
            predictionBox.put(this)
            Timber.tag(TAG)
                .d("Saving used prediction! sign: %s , date: %s , range: %s", sign, date, range)
            return this.text
        } ?: kotlin.run {

            Timber.tag(TAG).d("No fresh predictions left. Lets get random one!")
            // The fallback only draws from rows already used for the same range. If none exist
            // yet, the list is empty and "" is returned.
            orderedPredictionQuery.apply {
                setParameter(LANG, getLang())
                setParameter(CHAPTER, chapter)
                setParameter(USED_PERIOD, range)
            }.findLazy().let { lazyArray ->
                Timber.tag(TAG)
                    .d("All Predictions was taken, lets take 10 oldest and then one random of it.")
                // For example, with 12 matching rows, randomIndex(12) picks one of indices 0..11.
                // That row is then restamped with the caller's sign, day and range.
                if (lazyArray.size > 0) {
                    val index =
                        randomIndex(
                            lazyArray.size
                        )
                    Timber.tag(TAG).d("Taken %s from lazyArray", index)
                    lazyArray[index].apply {
                        this.usedSign = sign
                        this.usedDate = getDayStart(date)
                        this.usedPeriod = range
                        predictionBox.put(this)
                        Timber.tag(TAG).d(
                            "Saving used prediction! sign: %s , date: %s , range: %s",
                            sign,
                            date,
                            range
                        )

                        return this.text
                    }
                } else {
                    return ""
                }
            }

        }
        Timber.tag(TAG).wtf("Shit, happens! Do we have db file properly initialized?")
        return ""
    }


    /**
     * The sign is matched by its id and the date is rounded to its day start. value is not used by
     * the query.
     */
    fun findUsedTopicPrediction(
        date: Long,
        sign: ZodiacSign,
        value: Long = 0,
        topic: Long,
        chapter: Long = 1
    ): String? {
        fullTopicPredictionQuery.apply {
            setParameter(TOPIC, topic)
            setParameter(CHAPTER, chapter)
            setParameter(USED_SIGN, sign.id)
            setParameter(USED_DATE, getDayStart(date))
            setParameter(LANG, getLang())
        }.findFirst()?.apply {
            return this.text
        }
        return null
    }

    /**
     * A fresh topic row needs both usedSign and usedDate still at DEFAULT_LONG. Stamping it with
     * the sign id and day start makes findUsedTopicPrediction return it for the rest of that day.
     */
    fun getFreshTopicPrediction(
        date: Long,
        sign: ZodiacSign,
        value: Long,
        topic: Long,
        chapter: Long = 1
    ): String {
        // Topic, chapter and language are bound on every call because the shared query keeps
        // earlier values.
        fullTopicPredictionQuery.apply {
            setParameter(TOPIC, topic)
            setParameter(CHAPTER, chapter)
            setParameter(USED_SIGN, DEFAULT_LONG)
            setParameter(USED_DATE, DEFAULT_LONG)
            setParameter(LANG, getLang())
        }.findFirst()?.apply {
            this.usedDate = getDayStart(date)
            this.usedSign = sign.id

            topicPredictionBox.put(this)
            return this.text
        } ?: kotlin.run {
            Timber.tag(TAG).d("All Predictions was taken, lets find prediction with minimum usedDate.")
            // When no fresh row remains, a random row of the topic, chapter and language is
            // restamped for the new sign and day. Returns "" if that set is empty.
            randomTopicPredictionQuery.apply {
                setParameter(TOPIC, topic)
                setParameter(CHAPTER, chapter)
                setParameter(LANG, getLang())
            }.findLazy().let { lazyArray ->
                if (lazyArray.size > 0) {
                    val index =
                        randomIndex(
                            lazyArray.size
                        )
                    Timber.tag(TAG).d("Taken %s from lazyArray", index)
                    lazyArray[index].apply {
                        this.usedDate = getDayStart(date)
                        this.usedSign = sign.id
                        topicPredictionBox.put(this)
                        return this.text
                    }
                } else {
                    return ""
                }
            }
        }
        Timber.wtf("Shit, happens! Do we have db file properly initialized?")
        return ""
    }


    /**
     * Returns the first pack whose timestamp and sign match exactly, or null.
     */
    fun getTopicsPack(sign: Long, timestamp: Long): TopicsPack? {
        topicsPackQuery.apply {
            setParameter(USED_DATE, timestamp)
            setParameter(USED_SIGN, sign)
        }.findFirst()?.apply {
            return this
        }
        return null
    }

    fun addTopicPack(pack: TopicsPack) {
        topicPackBox.put(pack)
    }


    /**
     * Returns an empty list when no pack has this timestamp.
     */
    fun getMatchesPack(timestamp: Long): List<MatchesPack> {
        matchesPackQuery.apply {
            setParameter(USED_DATE, timestamp)
        }.find().let {
            return it
        }
    }

    fun addMatchesPack(pack: MatchesPack) {
        matchesPackBox.put(pack)
    }


    /**
     * This query is built anew on every call. It needs both the exact midnight timestamp and the
     * sign id to match.
     */
    fun getDailyPrediction(timestampMidnight: Long, signId: Long): DailyPredictionDb? {
        return dailyPredictionBox.query().equal(DailyPredictionDb_.timestamp, timestampMidnight)
            .and()
            .equal(DailyPredictionDb_.signId, signId).build().findFirst()
    }

    /**
     * Replace semantics: every stored daily row is deleted before the new list is written, so rows
     * left out of the list are gone.
     */
    fun addDailyPredictions(predictions: List<DailyPredictionDb>) {
        dailyPredictionBox.removeAll()
        dailyPredictionBox.put(predictions)
    }

    /**
     * Returns every stored day for the sign, in the order the query yields them.
     */
    fun getDailyPrediction(signId: Long): List<DailyPredictionDb> {
        return dailyPredictionBox.query().equal(DailyPredictionDb_.signId, signId).build().find()
    }

    // Weekly predictions
    fun getAvailableWeeklyPredictions(): List<WeeklyPredictionDb> {
        // usedDate 0 marks a weekly row as not yet assigned to any week.
        return weeklyPredictionBox.query().equal(WeeklyPredictionDb_.usedDate, 0).build().find()
    }

    /**
     * The assigned row is the one whose usedDate equals the week start passed in.
     */
    fun findWeeklyPrediction(startWeekUtc: Long): WeeklyPredictionDb? {
        return weeklyPredictionBox.query().equal(WeeklyPredictionDb_.usedDate, startWeekUtc).build()
            .findFirst()
    }

    fun updateWeeklyPrediction(weeklyPredictionDb: WeeklyPredictionDb) {
        weeklyPredictionBox.put(weeklyPredictionDb)
    }

    /**
     * Frees every weekly row not stamped with the given week by setting usedDate back to 0. The
     * row stamped for the current week keeps its stamp, and the freed rows become available again.
     */
    fun removeWeeklyTimestamps(startWeekUtc: Long) {
        val weeklyPredictions = weeklyPredictionBox.query().notEqual(WeeklyPredictionDb_.usedDate, startWeekUtc).build().find()
        // copy keeps each entity's id, so put overwrites the existing rows instead of adding new
        // ones.
        weeklyPredictionBox.put(weeklyPredictions.map { it.copy(usedDate = 0) })
    }

    /**
     * Clears the weekly box and writes the new list, which drops all previous usedDate stamps.
     */
    fun replaceWeeklyPredictions(weeklyPredictions: List<WeeklyPredictionDb>) {
        weeklyPredictionBox.removeAll()
        weeklyPredictionBox.put(weeklyPredictions)
    }


    // Monthly predictions
    fun getMonthPredictions(signId: Long): List<MonthlyPredictionDb> {
        // Returns all stored months for the sign.
        return monthlyPredictionBox.query().equal(MonthlyPredictionDb_.signId, signId).build().find()
    }

    /**
     * Both the month-start midnight timestamp and the sign id must match exactly; otherwise null
     * is returned.
     */
    fun getMonthlyPrediction(
        timestampStartMonthMidnight: Long,
        signId: Long
    ): MonthlyPredictionDb? {
        return monthlyPredictionBox.query()
            .equal(MonthlyPredictionDb_.timestamp, timestampStartMonthMidnight).and()
            .equal(MonthlyPredictionDb_.signId, signId)
            .build().findFirst()
    }

    fun replaceMonthlyPredictions(monthlyPredictions: List<MonthlyPredictionDb>) {
        monthlyPredictionBox.removeAll()
        monthlyPredictionBox.put(monthlyPredictions)
    }


    // Yearly predictions
    fun getYearlyPrediction(year: Long, signId: Long): YearlyPredictionDb? {
        // Matches the year number and the sign id together.
        return yearlyPredictionBox.query().equal(YearlyPredictionDb_.year, year).and()
            .equal(YearlyPredictionDb_.signId, signId)
            .build().findFirst()
    }

    fun getYearPredictions(signId: Long): List<YearlyPredictionDb> {
        return yearlyPredictionBox.query().equal(YearlyPredictionDb_.signId, signId).build().find()
    }

    fun replaceYearlyPredictions(yearlyPredictions: List<YearlyPredictionDb>) {
        yearlyPredictionBox.removeAll()
        yearlyPredictionBox.put(yearlyPredictions)
    }


    // Solar predictions
    fun getSolarPrediction(timestampMidnight: Long): SolarPredictionDb? {
        // Solar rows are keyed only by their midnight timestamp and have no sign.
        return solarPredictionBox.query()
            .equal(SolarPredictionDb_.timestamp, timestampMidnight).build().findFirst()
    }

    fun replaceSolarPredictions(solarPredictions: List<SolarPredictionDb>) {
        solarPredictionBox.removeAll()
        solarPredictionBox.put(solarPredictions)
    }

    /**
     * Returns every solar row without filtering.
     */
    fun getSolarPredictions(): List<SolarPredictionDb> {
        return solarPredictionBox.all
    }


    // Topic horoscope predictions

    fun getTopicHoroscopePredictions(): List<TopicPredictionDb> {
        return topicHoroscopePredictionBox.all
    }

    /**
     * A topic row is available while its usedDate is 0; the topic id narrows the list to one
     * topic.
     */
    fun getAvailableTopicPredictions(topicId: Long): List<TopicPredictionDb> {
        return topicHoroscopePredictionBox.query().equal(TopicPredictionDb_.usedDate, 0).and()
            .equal(TopicPredictionDb_.topicId, topicId).build().find()
    }

    /**
     * Looks up the row already stamped with this day for the topic, or returns null.
     */
    fun findTopicPrediction(startDayUtc: Long, topicId: Long): TopicPredictionDb? {
        return topicHoroscopePredictionBox.query().equal(TopicPredictionDb_.usedDate, startDayUtc)
            .and().equal(TopicPredictionDb_.topicId, topicId).build()
            .findFirst()
    }

    fun updateTopicPrediction(data: TopicPredictionDb) {
        topicHoroscopePredictionBox.put(data)
    }

    /**
     * Only rows of this topic are reset. The row stamped with startDay keeps its stamp, and every
     * other row of the topic returns to usedDate 0.
     */
    fun removeTopicTimestamps(startDay: Long, topicId: Long) {
        val topicPredictions =
            topicHoroscopePredictionBox.query().equal(TopicPredictionDb_.topicId, topicId).and()
                .notEqual(TopicPredictionDb_.usedDate, startDay).build().find()
        topicHoroscopePredictionBox.put(topicPredictions.map { it.copy(usedDate = 0) })
    }

    fun replaceTopicPredictions(data: List<TopicPredictionDb>) {
        topicHoroscopePredictionBox.removeAll()
        topicHoroscopePredictionBox.put(data)
    }

    /**
     * indexOf gives -1 for a language that is not listed, and getOrElse then falls back to
     * ENGLISH. With the list holding only "en", both paths give "en".
     */
    private fun getLang(): String = supportedLanguages.getOrElse(
        supportedLanguages.indexOf(PrahApplication.language),
        defaultValue = { ENGLISH })

    /**
     * nextDouble lies in [0, 1), so the product is below rangeMax and truncation gives
     * 0..rangeMax-1. For example, 0.73 with rangeMax 5 gives 3.65, which truncates to 3.
     */
    private fun randomIndex(rangeMax: Int): Int = (0 + (rangeMax - 0) * Random().nextDouble()).toInt()

    fun startDebugBrowser() {
    }


    companion object {
        /**
         * Sentinel stored in the usage fields of rows that have never been handed out; the fresh
         * queries search for it.
         */
        const val DEFAULT_LONG = -1L
        const val DB_VERSION = 3
        /**
         * Asset name probed when the store is first built.
         */
        const val INITIAL_DB = "data.mdb"
        const val TAG = "DBTextSource"
        /**
         * The constants from here down are query parameter aliases. Each must match the alias
         * string given at query build time, or setParameter cannot find the condition.
         */
        const val TEXT = "text"
        const val RUSSIAN = "ru"
        const val ENGLISH = "en"
        const val USED_SIGN = "used_sign"
        const val USED_DATE = "used_date"
        const val USED_PERIOD = "used_period"
        const val TYPE = "type"
        const val CHAPTER = "chapter"
        const val LANG = "language"
        const val TOPIC = "topic"

        /**
         * The only language getLang can return, so every language-filtered query is bound to the
         * same code.
         */
        val supportedLanguages = listOf(ENGLISH)

        /**
         * Joda's DateTime uses the default time zone, so the result is local midnight. For
         * example, 15:30 maps to 00:00 of the same local day. Every usage stamp and day lookup
         * above goes through this, so stamps and lookups compare equal within a day.
         */
        fun getDayStart(date: Long): Long = DateTime(date).withTimeAtStartOfDay().millis
    }
}
