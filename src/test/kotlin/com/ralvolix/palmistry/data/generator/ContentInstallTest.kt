/*
 * Checks the content store that a first start fills from the shipped up.zip asset. Each
 * ContentGenerator getter must answer with text found in the matching JSON file, an installed
 * version must not be parsed again, and DBContentProcessor must keep a day's choice and move on
 * for the next day. Before each test it waits until dbVersion reads 3, the version the install
 * records. Expected values are read straight from the zip through shipped, entries and texts, so
 * no test names a literal text. otherStore builds a second DBTextSource in its own files dir and
 * installs into it by resetting dbVersion to 0.
 */
package com.ralvolix.palmistry.data.generator

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.ChaptersLength
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeType
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class ContentInstallTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Another files dir, so that a second content store opens beside the app's own. */
    class OtherFiles(base: Context, private val dir: File) : ContextWrapper(base) {
        // Only the files dir is redirected. Anything the store or updater puts under getFilesDir
        // lands in dir, while every other call reaches the app context.
        override fun getFilesDir() = dir
    }

    @Before
    fun awaitFirstStartInstall() {
        // Polls up to 300 times, sleeping 20 ms and running 100 ms of the main looper each time,
        // which is about 6 s of real time. The install runs on its own thread, so sleeping is what
        // lets it advance.
        repeat(300) { if (PreferencesHelper.dbVersion == 3) return; Thread.sleep(20); idle(100) }
        error("the content was not installed")
    }

    @Test
    fun firstStartFillsEveryTableFromTheShippedZip() {
        // The TODAY getters use the current date, so the expected daily text is chosen by today's
        // weekday.
        val today = LocalDate.now()
        for (sign in ZodiacSign.values()) {
            // The shipped week of daily texts repeats, so a date gets the text shipped for its weekday.
            val daily = entries("dailyPredictions", sign.name)
                .first { LocalDate.of(it.getInt("year"), it.getInt("month"), it.getInt("day")).dayOfWeek == today.dayOfWeek }
            assertEquals(daily.getString("text"), ContentGenerator.getHoroscopePrediction(PeriodRange.TODAY, sign).text)
            // For monthly and yearly texts only membership in the sign's shipped texts is checked,
            // since this test does not fix which one is picked.
            assertTrue(ContentGenerator.getMonthlyHoroscopePrediction(sign).textFirst in texts("monthlyPredictions", sign.name, "text1"))
            assertTrue(ContentGenerator.getYearlyHoroscopePrediction(sign).textSecond in texts("yearlyPredictions", sign.name, "text2"))
            assertTrue(ContentGenerator.getHoroscope(HoroscopeType.INDIVIDUAL, PeriodRange.TODAY, sign,
                chapterLength = ChaptersLength.CHAPTER_ONE) in shipped("common_ch1").items())
        }
        assertTrue(ContentGenerator.getWeeklyHoroscopePrediction().text in shipped("weeklyPredictions").items())
        assertTrue(ContentGenerator.getSolarHoroscopePrediction(PeriodRange.TODAY)!!.text in
            shipped("solarPredictions").items().map { (it as JSONObject).getString("text") })
        val topics = ContentGenerator.getTopics(PeriodRange.TODAY)
        // TODAY yields one card for each topic except OVERALL, and each card's text must come from
        // that topic's group in cardPredictions.
        assertEquals(HoroscopeTopic.values().toSet() - HoroscopeTopic.OVERALL, topics.map { it.topic }.toSet())
        topics.forEach { assertTrue(it.text in texts("cardPredictions", it.topic.name.lowercase())) }
        assertTrue(ContentGenerator.getHoroscope(HoroscopeType.TOPIC, PeriodRange.TODAY, ZodiacSign.LEO, HoroscopeTopic.HEALTH,
            chapterLength = ChaptersLength.CHAPTER_ONE) in shipped("health_ch1").items())
        for (line in ChiromancyLineType.values()) {
            // GENERAL reads palm.json and every other line reads line_<enum name>.json, for
            // example line_HEART.
            val file = if (line == ChiromancyLineType.GENERAL) "palm" else "line_$line"
            assertTrue(ContentGenerator.getLinePrediction(line, System.currentTimeMillis()) in shipped(file).items())
        }
        // Each sign gets its own matches, kept for the day.
        val leo = ContentGenerator.getLoveMatches(PeriodRange.TODAY, ZodiacSign.LEO)
        // Two signs on the same day get different match sets, and asking again for LEO must return
        // the same map.
        assertNotEquals(leo.keys, ContentGenerator.getLoveMatches(PeriodRange.TODAY, ZodiacSign.VIRGO).keys)
        assertEquals(leo, ContentGenerator.getLoveMatches(PeriodRange.TODAY, ZodiacSign.LEO))
    }

    @Test
    fun anInstalledVersionIsNotParsedAgain() {
        val db = otherStore()
        // After install the second store holds the 6 shipped weekly texts.
        assertEquals(6, db.getAvailableWeeklyPredictions().size)
        // Empties the table so that a second parse of the zip would show up as refilled rows.
        db.replaceWeeklyPredictions(emptyList())

        // dbVersion is still 3 from otherStore, so the updater must leave the emptied table alone.
        ContentUpdater().checkForUpdate(OtherFiles(app, File(app.filesDir, "other")), db)
        assertTrue(db.getAvailableWeeklyPredictions().isEmpty())
    }

    @Test
    fun theProcessorKeepsADaysTextsAndMovesOnForTheNext() {
        val processor = DBContentProcessor(otherStore())
        // Joda DateTime in the default zone, at 09:00 on 1 March 2027. Adding 10 hours gives 19:00
        // on the same day, which must give the same text.
        val morning = DateTime(2027, 3, 1, 9, 0).millis
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        val day = 24 * 3600 * 1000L

        val leo = processor.getIndividualHoroscope(morning, ZodiacSign.LEO.id, PeriodRange.TODAY.id, ChaptersLength.CHAPTER_ONE)
        assertEquals(leo, processor.getIndividualHoroscope(morning + 10 * 3600 * 1000, ZodiacSign.LEO.id, PeriodRange.TODAY.id, ChaptersLength.CHAPTER_ONE))
        assertNotEquals(leo, processor.getIndividualHoroscope(morning, ZodiacSign.VIRGO.id, PeriodRange.TODAY.id, ChaptersLength.CHAPTER_ONE))
        val twoChapters = processor.getIndividualHoroscope(morning, ZodiacSign.LEO.id, PeriodRange.TODAY.id, ChaptersLength.CHAPTER_TWO)
        // A two-chapter text is the one-chapter text, a blank line, then a text from common_ch2.
        // Stripping that prefix must leave a shipped second chapter.
        assertTrue(twoChapters.removePrefix("$leo\n\n") in shipped("common_ch2").items())

        // Topic, palm and weekly lookups below count from UTC midnight of 1 March 2027.
        val startDay = LocalDate.of(2027, 3, 1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        val health = processor.getTopicHoroscopePrediction(startDay, HoroscopeTopic.HEALTH.id)!!.text
        assertEquals(health, processor.getTopicHoroscopePrediction(startDay, HoroscopeTopic.HEALTH.id)!!.text)
        // The same day repeats the health text, and the next day gets a different one.
        assertNotEquals(health, processor.getTopicHoroscopePrediction(startDay + day, HoroscopeTopic.HEALTH.id)!!.text)

        // Each day takes a fresh palm text, in the shipped order, while any is left.
        val heart = (0L..2L).map { processor.getPalmPrediction(startDay + it * day, ChiromancyLineType.HEART.id) }
        // Days 0, 1 and 2 together must equal the whole shipped HEART list in file order, so that
        // file holds three texts and each is used once.
        assertEquals(shipped("line_HEART").items(), heart)

        // Six weekly texts are shipped: one for each week, then they come round again.
        val weeks = (0L..6L).map { processor.getWeeklyPrediction(startDay + it * 7 * day)!!.text }
        // Seven starts 7 days apart: the first six weekly texts are all distinct and the seventh
        // repeats one of them.
        assertEquals(weeks.take(6), weeks.take(6).distinct())
        assertTrue(weeks[6] in weeks.take(6))

        // Daily texts are stored under their date's UTC midnight.
        val dec17 = LocalDate.of(2026, 12, 17).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        // The PISCES entry with day 17 in the shipped file is the one returned for 17 December
        // 2026 at UTC midnight.
        assertEquals(entries("dailyPredictions", "PISCES").first { it.getInt("day") == 17 }.getString("text"),
            processor.getDailyPrediction(dec17, ZodiacSign.PISCES.id)!!.text)
    }

    /** A second store, filled by the updater as on a first start. */
    private fun otherStore(): DBTextSource {
        // A separate "other" folder under the app's files dir, created first so the store can open
        // in it.
        val context = OtherFiles(app, File(app.filesDir, "other").apply { mkdirs() })
        val db = DBTextSource(context)
        // Resetting the shared version to 0 makes checkForUpdate treat this store as a first start
        // and install the zip into it.
        PreferencesHelper.dbVersion = 0
        ContentUpdater().checkForUpdate(context, db)
        assertEquals(3, PreferencesHelper.dbVersion)
        return db
    }

    private fun shipped(file: String) = JSONArray(ZipInputStream(app.assets.open("up.zip")).use { zip ->
        while (zip.nextEntry.name != "update/$file.json") Unit
        zip.bufferedReader().readText()
    })

    /**
     * Turns a JSONArray into a Kotlin list of its raw elements, such as strings or JSONObjects.
     */
    private fun JSONArray.items() = (0 until length()).map { get(it) }

    /** The predictions the shipped file holds under a sign or topic name. */
    private fun entries(file: String, group: String) = shipped(file).items().map { it as JSONObject }
        .filter { it.optString("sign", it.optString("name")) == group }
        .flatMap { it.getJSONArray("predictions").items() }.map { it as JSONObject }

    /**
     * Pulls one field from every prediction in a group. It defaults to "text", while monthly and
     * yearly files use text1 and text2.
     */
    private fun texts(file: String, group: String, key: String = "text") = entries(file, group).map { it.getString(key) }
}
