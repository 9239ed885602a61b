/*
 * Loads prediction content from JSON files under an "update/" path and writes it into a
 * DBTextSource as database rows. run stores the context, the db and the source flag in the
 * object's shared fields, then calls every parser in a fixed order. Each parser reads its file
 * through readData, which picks the app assets or the cache directory. Plain-array files for the
 * common, topic and palm-line content are split into strings, stripped of newlines and inserted
 * one row at a time. Per-sign and calendar files are deserialized with Gson, mapped to Db models
 * with UTC midnight epoch-millisecond timestamps, and handed to the db as one collection.
 */
package com.ralvolix.palmistry.data.generator

import android.content.Context
import com.ralvolix.palmistry.data.generator.model.PalmPrediction
import com.ralvolix.palmistry.data.generator.model.Prediction
import com.ralvolix.palmistry.data.generator.model.TopicPrediction
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.daily.DailyPredictionJson
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.monthly.MonthlyPredictionsJson
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.solar.SolarPredictionJson
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicPredictionsJson
import com.ralvolix.palmistry.data.generator.model.v2.weekly.WeeklyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPredictionDb
import com.ralvolix.palmistry.data.generator.model.v2.yearly.YearlyPredictionsJson
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.util.ext.readTextAndClose
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import timber.log.Timber
import java.io.File
import java.io.FileInputStream

object Parser {
    /**
     * Both lateinit fields are set only by run, and the parsers are private, so they can only be
     * reached after the fields are set.
     */
    lateinit var db: DBTextSource
    lateinit var context: Context

    private const val TAG = "ContentParser"

    /**
     * Chapter numbers name the files, as in common_ch1.json, and are stored as the chapter of each
     * row read from them.
     */
    private val chapters = listOf(1L, 2L)
    /**
     * These slugs are both file-name prefixes, as in health_ch2.json, and the keys that nameToVal
     * maps to numeric topic values.
     */
    private const val HEALTH = "health"
    private const val EMO = "emotional"
    private const val PRO = "professional"
    private const val TRAVEL = "travel"
    private const val LUCK = "luck"
    private const val REL = "relationships"

    /**
     * When false, files are read from the cache directory; when true, from the bundled assets.
     */
    private var useAssets = false

    /**
     * Each name builds a file name such as line_HEART.json and must also match a
     * ChiromancyLineType constant, because valueOf throws IllegalArgumentException for any name
     * without one.
     */
    private val lines = listOf("HEAD", "HEART", "FATE", "SUN", "HEALTH", "LOVE", "MARRIAGE", "MARS", "URANUS", "NEPTUNE", "ROSETTE", "LIFE")
    /**
     * Matches runs of newline characters, which are removed without a separator, so "a\n\nb"
     * becomes "ab".
     */
    private val pattern = "\\n+".toRegex()

    /**
     * The parsers run in sequence, and any exception, such as a missing file or malformed JSON,
     * stops the rest. Rows written by earlier parsers are not rolled back here.
     */
    fun run(context: Context, db: DBTextSource, useAssets: Boolean = false) {
        this.context = context
        this.db = db
        this.useAssets = useAssets
        parseCommon()
        parseTopics()
        parsePalm()
        parseDailyPredictions()
        parseWeeklyPredictions()
        parseMonthlyPredictions()
        parseYearlyPredictions()
        parseSolarCalendar()
        parseTopicsPredictions()
    }

    /**
     * Turns each element of a top-level JSON array into its toString form and logs it. A nested
     * object becomes its JSON text, and a JSON null becomes "null". Input that is not an array
     * throws JSONException.
     */
    private fun parse(json: String): ArrayList<String> {
        val list = ArrayList<String>()
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            Timber.tag("###").d(array.get(i).toString())
            list.add(array.get(i).toString())
        }
        return list
    }

    private fun parseDailyPredictions() {
        val s = getUpdateContentPath("dailyPredictions.json")
        val json = readData(s)
        val listType = object : TypeToken<List<DailyPredictionJson>>() {}.type
        val list: List<DailyPredictionJson> = Gson().fromJson(json, listType)

        val collection: ArrayList<DailyPredictionDb> = ArrayList()
        list.forEach { json ->
            val sign: ZodiacSign = json.sign
            val signId: Long = sign.id
            // Each JSON entry's day, month and year become midnight UTC of that day in epoch
            // milliseconds, so consecutive days are 86,400,000 apart. An impossible day makes
            // LocalDate.of throw DateTimeException.
            val listCol: List<DailyPredictionDb> = json.predictions.map { dailyPredictionJson ->
                val time: Long = LocalDate
                        .of(
                                dailyPredictionJson.year,
                                dailyPredictionJson.month,
                                dailyPredictionJson.day
                        )
                        .atStartOfDay()
                        .toInstant(ZoneOffset.UTC)
                        .toEpochMilli()
                DailyPredictionDb(
                        id = 0,
                        text = dailyPredictionJson.text,
                        signId = signId,
                        timestamp = time
                )
            }
            collection.addAll(listCol)
        }
        Timber.tag(TAG).d("parseDailyPredictions collection = ${collection.size}")
        // Daily rows go through addDailyPredictions, while the other Gson-based parsers call a
        // replace method.
        db.addDailyPredictions(collection)
    }

    private fun parseWeeklyPredictions() {
        val s = getUpdateContentPath("weeklyPredictions.json")
        val json = readData(s)
        val listType = object : TypeToken<List<String>>() {}.type
        val list: List<String> = Gson().fromJson(json, listType)

        // Weekly content is a flat list of strings with no sign or timestamp, one row per string.
        val collection: List<WeeklyPredictionDb> = list.map { text ->
            WeeklyPredictionDb(id = 0, text = text)
        }
        Timber.tag(TAG).d("parseWeeklyPredictions collection = ${collection.size}")
        db.replaceWeeklyPredictions(collection)
    }

    private fun parseMonthlyPredictions() {
        val s = getUpdateContentPath("monthlyPredictions.json")
        val json = readData(s)
        val listType = object : TypeToken<List<MonthlyPredictionsJson>>() {}.type
        val list: List<MonthlyPredictionsJson> = Gson().fromJson(json, listType)

        val collection: ArrayList<MonthlyPredictionDb> = ArrayList()
        list.forEach { json ->
            val sign: ZodiacSign = json.sign
            val signId: Long = sign.id
            // Monthly rows are keyed to day 1 of their month at midnight UTC, so every prediction
            // in a month gets the same timestamp.
            val listCol: List<MonthlyPredictionDb> = json.predictions.map { monthlyPredictionJson ->
                val time: Long = LocalDate
                        .of(
                                monthlyPredictionJson.year,
                                monthlyPredictionJson.month,
                                1
                        )
                        .atStartOfDay()
                        .toInstant(ZoneOffset.UTC)
                        .toEpochMilli()
                MonthlyPredictionDb(
                        id = 0,
                        signId = signId,
                        timestamp = time,
                        titleFirst = monthlyPredictionJson.title1,
                        textFirst = monthlyPredictionJson.text1,
                        titleSecond = monthlyPredictionJson.title2,
                        textSecond = monthlyPredictionJson.text2
                )
            }
            collection.addAll(listCol)
        }
        Timber.tag(TAG).d("parseMonthlyPredictions collection = ${collection.size}")
        db.replaceMonthlyPredictions(collection)
    }

    private fun parseYearlyPredictions() {
        val s = getUpdateContentPath("yearlyPredictions.json")
        val json = readData(s)
        val listType = object : TypeToken<List<YearlyPredictionsJson>>() {}.type
        val list: List<YearlyPredictionsJson> = Gson().fromJson(json, listType)

        val collection: ArrayList<YearlyPredictionDb> = ArrayList()
        list.forEach { json ->
            val sign: ZodiacSign = json.sign
            val signId: Long = sign.id
            // Yearly rows carry the year as a number rather than a timestamp.
            val listCol: List<YearlyPredictionDb> = json.predictions.map { yearlyPredictionJson ->
                YearlyPredictionDb(
                        id = 0,
                        signId = signId,
                        titleFirst = yearlyPredictionJson.title1,
                        textFirst = yearlyPredictionJson.text1,
                        titleSecond = yearlyPredictionJson.title2,
                        textSecond = yearlyPredictionJson.text2,
                        year = yearlyPredictionJson.year.toLong()
                )
            }
            collection.addAll(listCol)
        }
        Timber.tag(TAG).d("parseYearlyPredictions collection = ${collection.size}")
        db.replaceYearlyPredictions(collection)
    }

    private fun parseSolarCalendar() {
        val s = getUpdateContentPath("solarPredictions.json")
        val json = readData(s)
        val listType = object : TypeToken<List<SolarPredictionJson>>() {}.type
        val list: List<SolarPredictionJson> = Gson().fromJson(json, listType)

        // The year is not in the file; it is taken from LocalDate.now(). The same file therefore
        // produces different timestamps when parsed in different years, and an entry for day 29 of
        // month 2 makes LocalDate.of throw in a non-leap year.
        val collection: List<SolarPredictionDb> = list.map { predictionJson ->
            val time: Long = LocalDate
                    .of(
                            LocalDate.now().year,
                            predictionJson.month,
                            predictionJson.day
                    )
                    .atStartOfDay()
                    .toInstant(ZoneOffset.UTC)
                    .toEpochMilli()

            SolarPredictionDb(
                    id = 0,
                    title = predictionJson.title,
                    text = predictionJson.text,
                    timestamp = time
            )
        }
        Timber.tag(TAG).d("parseSolarCalendar collection = ${collection.size}")
        db.replaceSolarPredictions(collection)
    }

    private fun parseTopicsPredictions() {
        val s = getUpdateContentPath("cardPredictions.json")
        val json = readData(s)
        val listType = object : TypeToken<List<TopicPredictionsJson>>() {}.type
        val list: List<TopicPredictionsJson> = Gson().fromJson(json, listType)

        val collection: ArrayList<TopicPredictionDb> = ArrayList()
        list.forEach { json ->
            val horoscopeTopicId = HoroscopeTopic.getHoroscopeTopic(json.name).id

            val listCol: List<TopicPredictionDb> = json.predictions.map { predictionJson ->
                TopicPredictionDb(
                        id = 0,
                        topicId = horoscopeTopicId,
                        name = json.name,
                        text = predictionJson.text,
                        rate = predictionJson.rate
                )
            }
            collection.addAll(listCol)
        }
        Timber.tag(TAG).d("parseTopicsPredictions collection = ${collection.size}")
        db.replaceTopicPredictions(collection)
    }

    @Deprecated("Content deprecated")
    private fun parseCommon() {
        // For chapters 1 and 2, every string in common_chN.json becomes one Prediction tagged with
        // that chapter.
        for (i in chapters) {
            for (pre in parse(readData(getUpdateContentPath("common_ch$i.json")))) {
                val p = pre.replace(pattern, "")
                val prediction = Prediction(0, p, chapter = i)
                db.addPrediction(prediction)
            }
        }
    }

    private fun parsePalm() {
        for (line in lines) {
            for (pre in parse(readData(getUpdateContentPath("line_$line.json")))) {
                val p = pre.replace(pattern, "")
                // The row's line id comes from the enum constant whose name matches the file's
                // suffix.
                val prediction = PalmPrediction(0, p, ChiromancyLineType.valueOf(line).id)
                db.addPalmPrediction(prediction)
            }
        }
        // General palm text from palm.json is stored with line id 0, after all the per-line files.
        for (pre in parse(readData(getUpdateContentPath("palm.json")))) {
            val p = pre.replace(pattern, "")
            val prediction = PalmPrediction(0, p, 0)
            db.addPalmPrediction(prediction)
        }
    }

    @Deprecated("Content deprecated")
    private fun parseTopics() {
        // Six slugs times two chapters means twelve files are read, each string in them becoming
        // one TopicPrediction.
        val topicsSlugs = listOf(HEALTH, EMO, PRO, TRAVEL, LUCK, REL)
        for (topic in topicsSlugs) {
            for (i in chapters) {
                for (pre in parse(readData(getUpdateContentPath("${topic}_ch$i.json")))) {
                    val p = pre.replace(pattern, "")
                    val prediction = TopicPrediction(0, p, 5, nameToVal(topic), chapter = i)
                    db.addTopicPrediction(prediction)
                }
            }
        }
    }

    /**
     * Maps a topic slug to its numeric value in list order, for example "travel" gives 4. Any
     * unlisted name gives 0.
     */
    private fun nameToVal(name: String) = when (name) {
        HEALTH -> 1
        EMO -> 2
        PRO -> 3
        TRAVEL -> 4
        LUCK -> 5
        REL -> 6
        else -> 0
    }.toLong()

    /**
     * Both branches take the same relative path, so a given name resolves to the same file under
     * either root.
     */
    private fun readData(name: String) = if (useAssets) readAsset(name) else readCache(name)

    /**
     * use closes the reader after reading, even if readText throws.
     */
    private fun readAsset(name: String): String = context.assets.open(name).bufferedReader().use {
        it.readText()
    }

    private fun readCache(name: String): String {
        val builder = StringBuilder()
        builder.append(context.cacheDir.absolutePath)
                .append('/')
                .append(name)
        val inputStream = FileInputStream(File(builder.toString()))
        return inputStream.readTextAndClose()
    }

    /**
     * Prefixes a bare file name with the "update/" folder, which both the asset and cache reads
     * expect.
     */
    private fun getUpdateContentPath(fileName: String): String {
        return "update/$fileName"
    }

}
