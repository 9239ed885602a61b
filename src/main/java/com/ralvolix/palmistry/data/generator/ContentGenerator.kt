/*
 * Serves horoscope, palm, compatibility and chart content from one stateful singleton. `init` must
 * run first: it builds the database-backed processor, starts an update check and reads the user's
 * gender into a numeric shift. Text predictions are read from the database, keyed by day, week,
 * month or year. When the requested period has no row, the lookup wraps the period into the range
 * of stored rows, so older content repeats in a cycle. Topic ratings and love-match percentages
 * are random on first request and are then stored, so the same day returns them again.
 * Compatibility, lucky months and the activity charts are computed from sign ids, the gender shift
 * and the birth fields using modular and trigonometric formulas.
 */
package com.ralvolix.palmistry.data.generator

import android.content.Context

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.astro.MoonCalculation
import com.ralvolix.palmistry.data.generator.model.LuckyColor
import com.ralvolix.palmistry.data.generator.model.MatchesPack
import com.ralvolix.palmistry.data.generator.model.TopicsPack
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPrediction
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPrediction
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPrediction
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPrediction
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPrediction
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPredictionDb
import com.ralvolix.palmistry.data.generator.utils.LuckyColorManager
import com.ralvolix.palmistry.data.generator.utils.LuckyNumberManager
import com.ralvolix.palmistry.data.generator.utils.QuoteDayManager
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.BiorhythmData
import com.ralvolix.palmistry.model.ChaptersLength
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.GeneralActivityType
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.HoroscopeType
import com.ralvolix.palmistry.model.IChartPoint
import com.ralvolix.palmistry.model.LifeActivityData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.PersonalGeneralData
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign

import java.util.Random

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.cos
import kotlin.math.sin
import kotlin.time.Duration.Companion.hours

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.Period
import org.threeten.bp.ZoneOffset

import timber.log.Timber

/**
 * All state lives in this singleton, so values set by init and initStatValues are shared by every
 * caller in the process.
 */
object ContentGenerator : IGeneratorContract {
    private val TAG = ContentGenerator::class.java.simpleName
    /**
     * Both are lateinit, so any call that reaches them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dbProcessor: DBContentProcessor
    private lateinit var context: Context

    /**
     * These offsets feed every generated number through sex(), placing male and female results on
     * different sine phases and different remainders in the modular formulas.
     */
    private const val maleShift = 777
    private const val femaleShift = -666

    private var sex: Int? = null
    private var user: UserData? = null

    /**
     * The birth fields start at 1 and are summed by birthShift(); with these values and a male
     * user, birthShift() returns 780.
     */
    private var yearOfBirth: Int = 1
    private var monthOfBirth: Int = 1
    private var dayOfBirth: Int = 1
    /**
     * Read once when the object is first accessed, so it does not advance if the process keeps
     * running past the change of year.
     */
    private var current = LocalDate().yearOfEra

    /**
     * Builds the source and processor before anything reads them, runs the update check against
     * that same source, and reads the gender last; call this once before any other member.
     */
    fun init(context: Context) {
        this.context = context
        val dbSource = DBTextSource(context)
        dbProcessor = DBContentProcessor(dbSource)
        dbSource.startDebugBrowser()
        ContentUpdater().checkForUpdate(context, dbSource)
        initStatValues()
    }

    /**
     * May be called again after the profile changes; a null profile is treated like a female one
     * and gets femaleShift, so sex() is 0 only before this has ever run.
     */
    fun initStatValues() {
        user = PreferencesHelper.userData

        val userInfo = PreferencesHelper.userData
        sex = if (userInfo != null && !userInfo.isGenderFemale) maleShift else femaleShift
    }

    override fun getLinePrediction(type: ChiromancyLineType, date: Long) =
    //return text from corresponding palm type information
        dbProcessor.getPalmPrediction(date, type.id)

    /**
     * Any type other than COMMON and INDIVIDUAL goes to the topic lookup, which is the only branch
     * that uses topic and value.
     */
    override fun getHoroscope(
        type: HoroscopeType, range: PeriodRange, sign: ZodiacSign, topic: HoroscopeTopic, value: Long, chapterLength: ChaptersLength
    ) =
        when (type) {
            HoroscopeType.COMMON -> getCommonHoroscope(range, chapterLength)
            HoroscopeType.INDIVIDUAL -> getIndividualHoroscope(range, sign, chapterLength)
            else -> getTopicHoroscope(range, sign, topic, value, chapterLength)
        }

    /**
     * Every range other than TODAY returns tomorrow's text, and keys come from the V2 helpers,
     * that is, the local date's midnight expressed in UTC.
     */
    override fun getHoroscopePrediction(range: PeriodRange, sign: ZodiacSign) = when (range) {
        PeriodRange.TODAY -> getDailyHoroscopePrediction(todayV2(), sign)
        else -> getDailyHoroscopePrediction(tomorrowV2(), sign)
    }

    /**
     * Ratings are made up on the first request for a day and sign and then stored, so later calls
     * that day read the same six values back; keys come from today()/tomorrow(), not the V2
     * helpers.
     */
    override fun getTopics(range: PeriodRange, sign: ZodiacSign): List<HoroscopeTopicData> {
        val timestamp = if (range == PeriodRange.TODAY) today() else tomorrow()
        val pack = dbProcessor.getTopicPack(timestamp, sign.id)
        return if (pack != null) {
            topic2List(pack)
        } else {
            // The order here must match list2topic, which reads the ratings back by index 0..5.
            val data = listOf(
                HoroscopeTopicData(HoroscopeTopic.HEALTH, randomRating()),
                HoroscopeTopicData(HoroscopeTopic.EMOTIONAL, randomRating()),
                HoroscopeTopicData(HoroscopeTopic.PROFESSIONAL, randomRating()),
                HoroscopeTopicData(HoroscopeTopic.TRAVEL, randomRating()),
                HoroscopeTopicData(HoroscopeTopic.LUCK, randomRating()),
                HoroscopeTopicData(HoroscopeTopic.RELATIONSHIPS, randomRating())
            )
            dbProcessor.putTopicPack(list2topic(data, timestamp, sign.id))
            data
        }
    }

    override fun getTopics(range: PeriodRange): List<TopicHoroscopePrediction> {
        val timestamp = when (range) {
            PeriodRange.TODAY -> todayV2()
            else -> tomorrowV2()
        }
        // Topics without a stored row for the day are dropped, so the list can be shorter than the
        // enum or empty.
        return HoroscopeTopic.values().mapNotNull { dbProcessor.getTopicHoroscopePrediction(timestamp, it.id)?.toTopicPrediction() }
    }

    override fun getTopic(range: PeriodRange, topic: HoroscopeTopic): TopicHoroscopePrediction? {
        val timestamp = when (range) {
            PeriodRange.TODAY -> todayV2()
            else -> tomorrowV2()
        }
        return dbProcessor.getTopicHoroscopePrediction(timestamp, topic.id)?.toTopicPrediction()
    }

    private fun generateMatchValue(): Int {
        // nextDouble lies in [0,1), so the truncated result lies in 60..94.
        return (60 + Random().nextDouble() * 35).toInt()
    }

    override fun getLoveMatches(range: PeriodRange, sign: ZodiacSign): MutableMap<ZodiacSign, Int> {
        val timestamp = if (range == PeriodRange.TODAY) today() else tomorrow()
        val matches = HashMap<ZodiacSign, Int>()
        val pack = dbProcessor.getMatchesPack(timestamp)
        // Rows are kept per day and matched sign. The matched signs come from the asked sign each
        // time, so a second sign on the same day gets its own matches; a stored value is reused.
        // With the birth fields at 1 and a male user, birthShift() is 780, so sign id 0 gives
        // shift = 1557 and sign ids 9, 4 and 10. sign1 spans 6..18, sign2 spans 0..6 and sign3
        // spans 0..12. A female shift can be negative, and abs keeps the ids non-negative.
        val shift = birthShift() + sex() + sign.id
        val sign1 = abs(shift % 7 - 12)
        val sign2 = abs(shift % 6 + 1)
        val sign3 = abs(shift % 13)
        // The set removes repeated signs, so the map can hold one, two or three entries.
        val set = setOf(
            ZodiacSign.idToSign(sign1),
            ZodiacSign.idToSign(sign2),
            ZodiacSign.idToSign(sign3)
        )
        val sampleList = set.toList()

        sampleList.forEach {
            // The pack is read once before the loop; a new value is stored at once, so the next
            // call for that day and sign returns it unchanged.
            val value = pack.firstOrNull { row -> row.usedSign == it.id }?.value
                ?: generateMatchValue().also { value -> dbProcessor.putMatchesPack(MatchesPack(timeStamp = timestamp, usedSign = it.id, value = value)) }
            matches[it] = value
        }
        return matches
    }

    override fun getMoonPhase(date: LocalDate) = MoonCalculation.getPhase(date)

    /**
     * The colour is resolved with the context stored by init.
     */
    override fun getLuckyColor(): LuckyColor? {
        val savedId = LuckyColorManager.getTodayLuckyColorId()
        return LuckyColorManager.getLuckyColorById(savedId, context)

    }

    override fun getQuoteToday(): String {
        return QuoteDayManager.getTodayQuote(context)
    }

    override fun getLuckyNumber(): Int {
        return LuckyNumberManager.getTodayLuckyNumber()
    }

    /**
     * This is generateActivity at x = birthShift(), truncated to Int; with the birth fields at 1
     * and a male user it is generateActivity(780).
     */
    override fun getPhysicalActivity(userData: UserData) = generateActivity(birthShift()).toInt()

    /**
     * Produces 22 points, for years current-10 through current+11 inclusive, and each year is used
     * directly as x.
     */
    override fun getLifeActivity(userData: UserData): MutableList<IChartPoint> {
        val list = mutableListOf<IChartPoint>()

        for (x in current - 10..current + 11) {
            list.add(generateLifeActivity(x.toDouble()))
        }

        return list
    }

    override fun getGeneralActivities(userData: UserData): MutableList<PersonalGeneralData> {
        val list = mutableListOf<PersonalGeneralData>()

        // The offsets 2..10 give each activity type its own x, so the five percentages differ even
        // though they share one formula.
        list.add(generateActivities(birthShift() + 2, GeneralActivityType.BUSINESS))
        list.add(generateActivities(birthShift() + 4, GeneralActivityType.EDUCATION))
        list.add(generateActivities(birthShift() + 6, GeneralActivityType.HEALTH))
        list.add(generateActivities(birthShift() + 8, GeneralActivityType.MENTALITY))
        list.add(generateActivities(birthShift() + 10, GeneralActivityType.RELATIONS))

        return list
    }

    /**
     * Uses the same modular scheme as getLoveMatches plus a fourth value. With the birth fields at
     * 1, a male user and sign id 0, shift is 1557, which gives 9, 4, 10 and 1562 % 13 = 2. month1
     * spans 6..18, month2 and month3 can be 0, and the set drops duplicates.
     */
    override fun getLuckyMonths(userData: UserData): MutableList<Int> {
        val shift = birthShift() + sex() + (userData.zodiacSign?.id ?: 0L)
        val month1 = abs(shift % 7 - 12).toInt()
        val month2 = abs(shift % 6 + 1).toInt()
        val month3 = abs(shift % 13).toInt()
        val month4 = abs((shift + 5) % 13).toInt()
        val set = setOf(month1, month2, month3, month4)
        return set.toMutableList()
    }

    /**
     * Each number is fixed for a pair of signs and is symmetric: swapping s1 and s2 gives the same
     * result, because determination adds the two shifted values.
     */
    override fun getCompatibility(s1: ZodiacSign, s2: ZodiacSign): Compatibility {
        return Compatibility(
            percent = getCompatibilityPercent(s1, s2),
            starsLove = getCompatibilityLoveStars(s1, s2),
            starsFriendship = getCompatibilityFriendshipStars(s1, s2),
            starsMarriage = getCompatibilityMarriageStars(s1, s2),
            love = getCompatibilityLoveText(getCompatibilityLoveId(s1, s2)),
            friendship = getCompatibilityFriendshipText(getCompatibilityFriendshipId(s1, s2)),
            marriage = getCompatibilityMarriageText(getCompatibilityMarriageId(s1, s2)),
        )
    }

    /**
     * The ids come from getDeterminatedValue with range 1..5, so indexes 1..5 are read; if the
     * array is shorter, a random entry is returned and the text can change between calls.
     */
    private fun getCompatibilityLoveText(id: Int): String {
        val values = context.resources.getStringArray(R.array.array_compatibility_love)
        return values.getOrNull(id) ?: values.random()
    }

    private fun getCompatibilityFriendshipText(id: Int): String {
        val values = context.resources.getStringArray(R.array.array_compatibility_friendship)
        return values.getOrNull(id) ?: values.random()
    }

    private fun getCompatibilityMarriageText(id: Int): String {
        val values = context.resources.getStringArray(R.array.array_compatibility_marriage)
        return values.getOrNull(id) ?: values.random()
    }

    /**
     * Example: sign ids 0 and 1 become 1 and 2. Shifting by 10 gives 12 and 1, determination is
     * 13/24 ≈ 0.54, and 20 + 75 × 0.54 truncates to 60.
     */
    private fun getCompatibilityPercent(s1: ZodiacSign, s2: ZodiacSign): Int {
        return getDeterminatedValue((s1.id + 1).toInt(), (s2.id + 1).toInt(), 20, 95, 12, 10)
    }

    private fun getCompatibilityLoveStars(s1: ZodiacSign, s2: ZodiacSign): Int {
        // The base value is 1..5, adding 1 makes it 2..6, and coerceAtMost caps it, so stars range
        // 2..5. Example: ids 0 and 1 with shift 2 give 4 and 5, 9/24 = 0.375, and 1 + 1.5
        // truncates to 2, giving 3 stars.
        return (getDeterminatedValue((s1.id + 1).toInt(), (s2.id + 1).toInt(), 1, 5, 12, 2) + 1).absoluteValue.coerceAtMost(5)
    }

    private fun getCompatibilityFriendshipStars(s1: ZodiacSign, s2: ZodiacSign): Int {
        return (getDeterminatedValue((s1.id + 1).toInt(), (s2.id + 1).toInt(), 1, 5, 12, 0) + 1).absoluteValue.coerceAtMost(5)
    }

    private fun getCompatibilityMarriageStars(s1: ZodiacSign, s2: ZodiacSign): Int {
        return (getDeterminatedValue((s1.id + 1).toInt(), (s2.id + 1).toInt(), 1, 5, 12, 8) + 1).absoluteValue.coerceAtMost(5)
    }

    /**
     * Each aspect uses its own shiftVal (3, 7 and 11 for texts, 2, 0 and 8 for stars, 10 for
     * percent), so one pair gets different values per aspect.
     */
    private fun getCompatibilityMarriageId(s1: ZodiacSign, s2: ZodiacSign): Int {
        return getDeterminatedValue((s1.id + 1).toInt(), (s2.id + 1).toInt(), 1, 5, 12, 3)
    }

    private fun getCompatibilityLoveId(s1: ZodiacSign, s2: ZodiacSign): Int {
        return getDeterminatedValue((s1.id + 1).toInt(), (s2.id + 1).toInt(), 1, 5, 12, 7)
    }

    private fun getCompatibilityFriendshipId(s1: ZodiacSign, s2: ZodiacSign): Int {
        return getDeterminatedValue((s1.id + 1).toInt(), (s2.id + 1).toInt(), 1, 5, 12, 11)
    }

    /**
     * shift maps each input into 1..max, and determination turns the pair into a fraction up to 1.
     * That fraction is scaled into rangeMin..rangeMax and truncated, so rangeMax is reached only
     * when both shifted values equal maxDetermination.
     */
    private fun getDeterminatedValue(s1: Int, s2: Int, rangeMin: Int, rangeMax: Int, maxDetermination: Int, shiftVal: Int): Int {
        return (rangeMin + (rangeMax - rangeMin) * determination(
            shift(s1, maxDetermination, shiftVal),
            shift(s2, maxDetermination, shiftVal),
            maxDetermination
        )).toInt()
    }

    /**
     * Twelve points at x = 0..11; the curve depends only on the gender and birth shifts.
     */
    override fun getBiorhythm(userData: UserData): MutableList<IChartPoint> {
        val list = mutableListOf<IChartPoint>()
        for (x in 0..11) {
            list.add(generateBioRhythm(x.toDouble()))
        }

        return list
    }

    /**
     * When the day has no row, it is wrapped into the stored range in 24-hour steps. An empty
     * table, or a gap at the wrapped day, gives a placeholder with empty text and timestamp 0.
     */
    private fun getDailyHoroscopePrediction(timestamp: Long, sign: ZodiacSign): DailyPrediction {
        Timber.tag(TAG).d("getDailyPredictions timestamp = $timestamp sign = $sign")
        val dailyPredictionResult = dbProcessor.getDailyPrediction(timestamp, sign.id)
        if (dailyPredictionResult == null) {
            Timber.tag(TAG).d("getDailyHoroscopePrediction no data for this timestamp = $timestamp")
            val dailyPredictionList = dbProcessor.getDailyPredictions(sign.id)
            val lastDateDb = dailyPredictionList.maxByOrNull { it.timestamp }
            val firstDateDb = dailyPredictionList.minByOrNull { it.timestamp }
            if (lastDateDb != null && firstDateDb != null) {
                Timber.tag(TAG).d("Content available for timestamps from $firstDateDb to $lastDateDb")
                // Example: stored days L..L+9 make a 10-day cycle, so a day 23 days after L reads
                // the row at L+3.
                val resultTimestamp = calculateTimestamp(timestamp, firstDateDb.timestamp, lastDateDb.timestamp, 24.hours.inWholeMilliseconds)
                val resultPrediction = dbProcessor.getDailyPrediction(resultTimestamp, sign.id)
                Timber.tag(TAG).d("prepare new cycle for content resultTimestamp = $resultTimestamp prediction = $resultPrediction")
                return resultPrediction?.toDailyPrediction()
                    ?: DailyPrediction(ZodiacSign.AQUARIUS, "", 0)
            } else {
                return DailyPrediction(ZodiacSign.AQUARIUS, "", 0)
            }
        } else {
            return dailyPredictionResult.toDailyPrediction()
        }
    }

    /**
     * Keyed by the Monday of the current local week at UTC midnight; there is no sign and no
     * cycling fallback, and a miss returns empty text.
     */
    override fun getWeeklyHoroscopePrediction(): WeeklyPrediction {
        val weeklyPredictionResult = dbProcessor.getWeeklyPrediction(startCurrentWeek())
        return weeklyPredictionResult?.toWeeklyPrediction()
            ?: WeeklyPrediction("", 12)
    }

    override fun getMonthlyHoroscopePrediction(sign: ZodiacSign): MonthlyPrediction {
        Timber.tag(TAG).d("getMonthlyHoroscopePrediction sign = $sign")
        val startMonth = startMonth()
        // Keyed by the first day of the current month at UTC midnight.
        var monthPredictionResult = dbProcessor.getMonthlyPrediction(startMonth, sign.id)?.toMonthlyPrediction()
        if (monthPredictionResult == null) {
            Timber.tag(TAG).d("getMonthlyHoroscopePrediction no data for this month")
            val monthList = dbProcessor.getMonthPredictions(sign.id)
            val lastDateDb = monthList.maxByOrNull { it.timestamp }
            val firstDateDb = monthList.minByOrNull { it.timestamp }
            if (lastDateDb != null && firstDateDb != null) {
                Timber.tag(TAG).d("getMonthlyHoroscopePrediction Content available for timestamps from $firstDateDb to $lastDateDb")
                // Months are counted from 1970-01-01. With months 600..611 stored and current
                // month 615, the cycle is 12 and the result is 603.
                val resultMonth = calculateMonth(startMonth, firstDateDb.timestamp, lastDateDb.timestamp)
                // Matching is by month count rather than exact timestamp, so a row stored on any
                // day of that month is found. If no row matches, a random stored month is
                // returned, so repeated calls can differ.
                val predictionResult = monthList.find {
                    Period.between(
                        org.threeten.bp.LocalDate.ofEpochDay(0),
                        LocalDateTime.ofInstant(Instant.ofEpochMilli(it.timestamp), ZoneOffset.UTC)
                            .toLocalDate()
                    ).toTotalMonths() == resultMonth
                }
                Timber.tag(TAG).d("getMonthlyHoroscopePrediction resultMonth $resultMonth predictionResult id = ${predictionResult?.id}")
                if (predictionResult != null) {
                    return predictionResult.toMonthlyPrediction()
                } else {
                    return monthList.random().toMonthlyPrediction()

                }
            }
        }
        // This is still null only when the sign has no monthly rows at all.
        return monthPredictionResult ?: MonthlyPrediction(
            ZodiacSign.AQUARIUS, "", "", "", ""
        )
    }

    override fun getYearlyHoroscopePrediction(sign: ZodiacSign): YearlyPrediction {
        Timber.tag(TAG).d("getYearlyHoroscopePrediction sign = $sign")
        val year = currentYear().toLong()
        // Keyed by the calendar year number, not by a timestamp.
        var yearPredictionResult = dbProcessor.getYearlyPrediction(year, sign.id)
        if (yearPredictionResult == null) {
            Timber.tag(TAG).d("getYearlyHoroscopePrediction no data for this month")
            val yearList = dbProcessor.getYearPredictions(sign.id)
            val lastDateDb = yearList.maxByOrNull { it.year }
            val firstDateDb = yearList.minByOrNull { it.year }
            if (lastDateDb != null && firstDateDb != null) {
                val diff = lastDateDb.year - firstDateDb.year
                // All stored rows share one year, so any of them is returned at random.
                if (diff == 0L) {
                    return yearList.random().toYearlyPrediction()
                }
                // Maps the year into firstYear..firstYear + diff. With 2020..2023 stored, diff
                // is 3, and 2025 % 4 = 1 selects 2021.
                val newYear = firstDateDb.year + year % (diff + 1)
                // A gap in the stored years leads to the placeholder.
                val predictionResult = dbProcessor.getYearlyPrediction(newYear, sign.id)
                return predictionResult?.toYearlyPrediction() ?: YearlyPrediction(
                    ZodiacSign.AQUARIUS, "", "", "", ""
                )

            }
        }
        return yearPredictionResult?.toYearlyPrediction()
            ?: YearlyPrediction(
                ZodiacSign.AQUARIUS, "", "", "", ""
            )
    }

    /**
     * Uses the same cycling as the daily lookup but without a sign, and a miss returns null
     * instead of a placeholder.
     */
    override fun getSolarHoroscopePrediction(range: PeriodRange): SolarPrediction? {
        Timber.tag(TAG).d("getSolarHoroscopePrediction")
        val timestamp = if (range == PeriodRange.TODAY) todayV2() else tomorrowV2()
        val solarPredictionDb = dbProcessor.getSolarPrediction(timestamp)
        if (solarPredictionDb == null) {
            Timber.tag(TAG).d("getSolarHoroscopePrediction no data for today")
            val solarList = dbProcessor.getSolarPredictions()
            val lastDateDb = solarList.maxByOrNull { it.timestamp }
            val firstDateDb = solarList.minByOrNull { it.timestamp }
            if (lastDateDb != null && firstDateDb != null) {
                val resultTimestamp = calculateTimestamp(timestamp, firstDateDb.timestamp, lastDateDb.timestamp, 24.hours.inWholeMilliseconds)
                val solarPredictionLikeToday = dbProcessor.getSolarPrediction(resultTimestamp)
                return solarPredictionLikeToday?.toSolarPrediction()
            }
        }
        return solarPredictionDb?.toSolarPrediction()
    }

    /**
     * Converts the three timestamps to whole months since the epoch in UTC and reuses
     * calculateTimestamp with step 1, so it returns a month count, not milliseconds.
     */
    private fun calculateMonth(current: Long, lowerBound: Long, upperBound: Long): Long {
        val upperDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(upperBound), ZoneOffset.UTC)
        val lowerDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lowerBound), ZoneOffset.UTC)
        val currentDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(current), ZoneOffset.UTC)
        val unixCalendar = org.threeten.bp.LocalDate.ofEpochDay(0)
        val lowerMonth = Period.between(unixCalendar, lowerDateTime.toLocalDate()).toTotalMonths()
        val upperMonth = Period.between(unixCalendar, upperDateTime.toLocalDate()).toTotalMonths()
        val currentMonth = Period.between(unixCalendar, currentDateTime.toLocalDate()).toTotalMonths()
        return calculateTimestamp(currentMonth, lowerMonth, upperMonth, 1)
    }

    /**
     * Treats lowerBound..upperBound as a cycle of length diff + step. Kotlin % keeps the
     * dividend's sign, so a current before lowerBound leaves a negative remainder, which the
     * second branch folds back. With days L..L+9 and a step of one day, L+23 maps to L+3 and L−2
     * maps to L+8.
     */
    private fun calculateTimestamp(current: Long, lowerBound: Long, upperBound: Long, step: Long): Long {
        val diff = upperBound - lowerBound
        val fraction = diff + step
        val adjusted = (current - lowerBound) % fraction
        return if (adjusted >= 0) (lowerBound + adjusted) else (lowerBound + (fraction + adjusted))
    }

    /**
     * The value is an Int in 0..99: 16% give 5, 50% give 4, 20% give 3, 10% give 2 and 96..99 (4%)
     * give 1.
     */
    private fun randomRating(): Long {
        return when ((0 + Random().nextDouble() * 100).toInt()) {
            in 0..15 -> 5L
            in 16..65 -> 4L
            in 66..85 -> 3L
            in 86..95 -> 2L
            else -> 1L
        }
    }

    private fun topic2List(topics: TopicsPack): List<HoroscopeTopicData> = listOf(
        HoroscopeTopicData(HoroscopeTopic.HEALTH, topics.health),
        HoroscopeTopicData(HoroscopeTopic.EMOTIONAL, topics.emotional),
        HoroscopeTopicData(HoroscopeTopic.PROFESSIONAL, topics.professional),
        HoroscopeTopicData(HoroscopeTopic.TRAVEL, topics.travel),
        HoroscopeTopicData(HoroscopeTopic.LUCK, topics.luck),
        HoroscopeTopicData(HoroscopeTopic.RELATIONSHIPS, topics.relations)
    )

    /**
     * Relies on the six-item order built in getTopics; a shorter list throws
     * IndexOutOfBoundsException.
     */
    private fun list2topic(list: List<HoroscopeTopicData>, time: Long, sign: Long): TopicsPack =
        TopicsPack(
            timeStamp = time,
            usedSign = sign,
            health = list[0].number,
            emotional = list[1].number,
            professional = list[2].number,
            travel = list[3].number,
            luck = list[4].number,
            relations = list[5].number
        )

    /**
     * Any range other than TOMORROW, including longer ones, is looked up at today's timestamp.
     */
    private fun getTopicHoroscope(
        range: PeriodRange,
        sign: ZodiacSign,
        topic: HoroscopeTopic,
        value: Long,
        chapterLength: ChaptersLength
    ): String =
        when (range) {
            PeriodRange.TOMORROW -> {
                dbProcessor.getTopicHoroscope(
                    timestamp = tomorrow(), sign = sign, type = topic.id, rating = value, chaptersLength = chapterLength
                )
            }
            else -> {
                dbProcessor.getTopicHoroscope(
                    timestamp = today(), sign = sign, type = topic.id, rating = value, chaptersLength = chapterLength
                )
            }
        }

    private fun getIndividualHoroscope(range: PeriodRange, sign: ZodiacSign, chapterLength: ChaptersLength): String =
        when (range) {
            // Tomorrow is fetched as a daily text at tomorrow's timestamp, so TODAY's range id is
            // sent; other ranges send their own id with today's timestamp.
            PeriodRange.TOMORROW -> {
                dbProcessor.getIndividualHoroscope(
                    tomorrow(), sign.id, PeriodRange.TODAY.id, chapterLength
                )
            }
            else -> {
                dbProcessor.getIndividualHoroscope(today(), sign.id, range.id, chapterLength)
            }
        }

    /**
     * The CHAPTER_TWO default applies only to callers that omit it; getHoroscope always passes
     * one.
     */
    private fun getCommonHoroscope(range: PeriodRange, chapterLength: ChaptersLength = ChaptersLength.CHAPTER_TWO): String =
        when (range) {
            PeriodRange.TOMORROW -> {
                dbProcessor.getCommonHoroscope(tomorrow(), PeriodRange.TODAY.id, chapterLength)
            }
            else -> {
                dbProcessor.getCommonHoroscope(today(), range.id, chapterLength)
            }
        }

    /**
     * These Joda helpers give true local midnight in the device zone, while the V2 helpers give
     * the local date's midnight as UTC. Unless the device is in UTC the two differ, so keys from
     * one set will not find rows stored under the other.
     */
    private fun today(): Long = DateTime().withTimeAtStartOfDay().millis

    /**
     * plusDays(1) runs before withTimeAtStartOfDay, so this is the start of the next local day.
     */
    private fun tomorrow(): Long = DateTime().plusDays(1).withTimeAtStartOfDay().millis

    private fun todayV2(): Long {
        return org.threeten.bp.LocalDate.now().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    private fun tomorrowV2(): Long {
        return org.threeten.bp.LocalDate.now().plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    private fun startCurrentWeek(): Long {
        // with(DayOfWeek.MONDAY) moves to the Monday of the same ISO week, going backwards for
        // Tuesday through Sunday.
        return org.threeten.bp.LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    private fun startMonth(): Long {
        return startMonthDate().toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    /**
     * Returns the first of the month at midnight with no zone; startMonth reads it as UTC.
     */
    private fun startMonthDate(): LocalDateTime {
        return org.threeten.bp.LocalDate.now().withDayOfMonth(1).atStartOfDay()
    }

    private fun currentYear(): Int {
        return org.threeten.bp.LocalDate.now().year
    }


    /**
     * y = 45 + 5 × sum, where the five terms together stay within −8..8, so y lies in 5..85. The
     * birth and gender shifts set the phase, so users with equal shifts get identical curves.
     */
    private fun generateLifeActivity(x: Double): LifeActivityData {
        val shiftSin = sin(birthShift() + x)
        val shiftCos = cos(x / 3 - sex())
        val y = 45 + (shiftSin - shiftCos + sin(x / 5) + sin(1.3 * x) + 4 * sin(x / 20)) * 5

        return LifeActivityData(x.toFloat(), y.toFloat())
    }

    private fun generateBioRhythm(x: Double): BiorhythmData {
        // Same as the life curve, except that 2x in the first sine makes that term oscillate twice
        // as fast.
        val shiftSin = sin(2 * x + birthShift())
        val shiftCos = cos(x / 3 - sex())
        val y = 45 + (shiftSin - shiftCos + sin(x / 5) + sin(1.3 * x) + 4 * sin(x / 20)) * 5

        return BiorhythmData(x.toFloat(), y.toFloat())
    }

    private fun generateActivities(x: Int, type: GeneralActivityType): PersonalGeneralData {
        val y = generateActivity(x)
        return PersonalGeneralData(type = type, percent = y.toInt())
    }

    /**
     * 57 ± 6 ± 8 ± 15 keeps the value within 28..86 before callers truncate it.
     */
    private fun generateActivity(x: Int): Double {
        return 57 + 6 * sin(x.toDouble() + sex()) - 8 * cos((birthShift() + x).toDouble() / 3) + 15 * sin(4 * (x + birthShift()).toDouble() / 5)
    }

    /**
     * This already includes sex(), so callers that add sex() again, such as getLoveMatches and
     * getLuckyMonths, count the gender shift twice.
     */
    private fun birthShift(): Int {
        return monthOfBirth + yearOfBirth + dayOfBirth + sex()
    }

    /**
     * Returns 0 until initStatValues has run.
     */
    private fun sex() = sex ?: 0

    /**
     * For a positive value the result lies in 1..max; for example value 12, max 12 and shift 10
     * give 22 % 12 + 1 = 11.
     */
    private fun shift(value: Int, max: Int, shift: Int): Int {
        return ((value + shift) % max) + 1
    }

    /**
     * Returns the two values' sum as a fraction of 2 × max; with max 12, the values 12 and 12 give
     * 1.0.
     */
    private fun determination(s1: Int, s2: Int, max: Int): Float {
        return (s1 + s2) / (max * 2F)
    }

    /**
     * Math.round makes both ends reachable, each with half the chance of an inner value. For 1..3,
     * random values in [0,0.25) give 1, [0.25,0.75) give 2 and [0.75,1) give 3.
     */
    fun randBetween(start: Int, end: Int) =
        start + Math.round(Math.random() * (end - start)).toInt()

    /**
     * The stored sign id is converted back through ZodiacSign.idToSign.
     */
    private fun DailyPredictionDb.toDailyPrediction(): DailyPrediction {
        return DailyPrediction(ZodiacSign.idToSign(this.signId), this.text, this.timestamp)
    }

    private fun WeeklyPredictionDb.toWeeklyPrediction(): WeeklyPrediction {
        return WeeklyPrediction(this.text, this.usedDate)
    }

    private fun MonthlyPredictionDb.toMonthlyPrediction(): MonthlyPrediction {
        return MonthlyPrediction(
            ZodiacSign.idToSign(this.signId), this.titleFirst, this.textFirst, this.titleSecond, this.textSecond
        )
    }

    private fun YearlyPredictionDb.toYearlyPrediction(): YearlyPrediction {
        return YearlyPrediction(
            ZodiacSign.idToSign(this.signId), this.titleFirst, this.textFirst, this.titleSecond, this.textSecond
        )
    }

    private fun SolarPredictionDb.toSolarPrediction(): SolarPrediction {
        return SolarPrediction(this.title, this.text, this.timestamp)
    }

    /**
     * The topic is resolved from the stored topicId through getHoroscopeTopic, and the other
     * fields are passed positionally.
     */
    private fun TopicPredictionDb.toTopicPrediction(): TopicHoroscopePrediction {
        return TopicHoroscopePrediction(
            topic = HoroscopeTopic.getHoroscopeTopic(topicId), name, text, rate
        )
    }
}
