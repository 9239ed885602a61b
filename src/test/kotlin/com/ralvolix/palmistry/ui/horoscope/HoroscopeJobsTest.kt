/*
 * Robolectric tests of the horoscope screens on a tall screen, with a saved Leo user, that run
 * once the database version reaches 3. Lists and texts fill asynchronously, so await polls with
 * sleeps and idling until a view or value appears, and page waits for a Horoscope tab page whose
 * list has items. Shown texts are checked against the JSON files packed in the assets' up.zip,
 * read through shipped, items and entries, not against fixed strings. The last test resets
 * android-job's manager, fires the daily alarm and runs the job's service by hand to get the
 * notification.
 */
package com.ralvolix.palmistry.ui.horoscope

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.evernote.android.job.JobManager
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.utils.LuckyColorManager
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.notification.RemindersJobCreator
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.home.HomeFragment
import com.ralvolix.palmistry.ui.horoscope.prediction.HoroscopePredictionActivity
import com.ralvolix.palmistry.ui.luckycolor.DialogLuckyColor
import com.ralvolix.palmistry.ui.splash.SplashActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.util.zip.ZipInputStream

/** The horoscope screens as a user with a saved sign sees them once the first start installed the content. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class HoroscopeJobsTest {

    /**
     * The application context, used for resources, assets and system services.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun savedUserAndInstalledContent() {
        // A saved Leo user with onboarding passed, so the sign-based checks below compare against
        // Leo's texts.
        PreferencesHelper.userData = UserData(name = "Ann", zodiacSign = ZodiacSign.LEO)
        PreferencesHelper.isOnboardingPassed = true
        // Blocks until dbVersion reads 3. takeIf yields null for any other value, so await keeps
        // polling, up to 300 times, and then ends the test with error.
        await { PreferencesHelper.dbVersion.takeIf { it == 3 } }
    }

    @Test
    fun homeShowsTodaysRowsAndItsButtonsOpenTheHoroscopeTab() {
        // The dashboard is built without extras and switched to home with its bar item.
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val dashboard = controller.get()
        dashboard.findViewById<View>(R.id.home).performClick()
        // The home list is taken only once its lucky number row shows, since the rows fill after
        // the list appears. idle(2000) then lets the other rows settle.
        val home = await { dashboard.findViewById<View>(R.id.rcvPrediction)?.takeIf { it.texts(R.id.tvLuckyNumberValue).isNotEmpty() } }
        idle(2000)

        // One day-number row holds today's day of the month, one quote comes from the quotes array
        // and one prediction from the shipped common_ch1 file.
        assertEquals(listOf(LocalDate.now().dayOfMonth.toString()), home.texts(R.id.tvNumber))
        assertTrue(home.texts(R.id.tvMessage).single() in app.resources.getStringArray(R.array.array_quotes))
        assertTrue(home.texts(R.id.tvPredictionContent).single() in shipped("common_ch1").items())
        // The three topic rows come in this order. There are one to three match percentages, and
        // each lies from 60 to 94 once its % sign is removed.
        assertEquals(listOf("Relationships", "Luck", "Health"), home.texts(R.id.tvTopicName))
        val matches = home.texts(R.id.tvPercent)
        assertTrue(matches.size in 1..3 && matches.all { it.removeSuffix("%").toInt() in 60..94 })
        // The lucky number equals the stored one, and the colour row shows "?" until the colour is
        // revealed.
        assertEquals(listOf(PreferencesHelper.luckyNumber.toString()), home.texts(R.id.tvLuckyNumberValue))
        assertEquals(listOf("?"), home.texts(R.id.tvLuckyColorDef))

        // "Detailed thematic predictions" opens the Horoscope tab with today's topics in view.
        (home.views().first { (it as? TextView)?.text == "Detailed thematic predictions" }.parent as View).performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        // The first dashboard is paused and stopped, and the screen is made shorter (h640dp),
        // before the Horoscope dashboard is built from the intent. The check below expects today's
        // list to be scrolled past its first item with the topics pager shown.
        controller.pause().stop()
        RuntimeEnvironment.setQualifiers("h640dp")
        val horoscope = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        // Today's list holds a nested pager for the topics, found by await once it is added.
        val today = page(horoscope, PeriodRange.TODAY).findViewById<RecyclerView>(R.id.rcvPrediction)
        val topics = await { today.views().firstOrNull { it.id == R.id.viewPager } }
        assertTrue((today.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 && topics.isShown)
    }

    @Test
    fun luckyColourShowsAfterItsAnimationTheSameAllDay() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.home).performClick()
        // row() polls until the colour row exists, since home fills asynchronously.
        fun row() = await { dashboard.findViewById<TextView>(R.id.tvLuckyColorDef) }
        // open() clicks the row and waits, then returns the last DialogLuckyColor among the home
        // fragment's child fragments. When the row is opened a second time, that is the newly
        // added dialog.
        fun open(): View {
            row().performClick()
            idle(500)
            val homeFragment = dashboard.supportFragmentManager.fragments.first { it is HomeFragment }
            return homeFragment.childFragmentManager.fragments.filterIsInstance<DialogLuckyColor>().last().requireView()
        }
        val dialog = open()
        // The 4000 wait covers the reveal, after which the title is visible and equals the colour
        // stored under luckyColorId.
        idle(4000)
        val colour = LuckyColorManager.getLuckyColorById(PreferencesHelper.luckyColorId, app)!!.title
        assertTrue(dialog.findViewById<View>(R.id.tvColorTitle).isVisible)
        assertEquals(colour, dialog.findViewById<TextView>(R.id.tvColorTitle).text.toString())
        // After OK, the row shows an empty text in place of "?".
        dialog.findViewById<View>(R.id.btnOk).performClick()
        idle(500)
        assertEquals("", row().text.toString())

        // Opened again the same day, the dialog shows the same colour.
        val again = open()
        idle(4000)
        assertEquals(colour, again.findViewById<TextView>(R.id.tvColorTitle).text.toString())
        // A colour saved yesterday is no longer today's.
        PreferencesHelper.lastUpdateLuckyColorTimestamp -= 24 * 3600 * 1000L
        assertTrue(LuckyColorManager.isMissedTodayLuckyColor())
    }

    @Test
    fun horoscopeTabShowsEachPeriodsTextsForTheUsersSign() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Texts of the shipped solarPredictions file, each an object with a text field.
        val solar = shipped("solarPredictions").items().map { (it as JSONObject).getString("text") }
        // For today and tomorrow, range.id serves as the day offset. The first prediction is Leo's
        // daily text for that date, the second is one of the solar texts, and every promo card's
        // text comes from cardPredictions.
        for (range in listOf(PeriodRange.TODAY, PeriodRange.TOMORROW)) {
            val page = page(dashboard, range)
            val texts = page.texts(R.id.tvPredictionContent)
            assertEquals(leosDailyText(LocalDate.now().plusDays(range.id)), texts[0])
            assertTrue(texts[1] in solar)
            val cards = page.texts(R.id.promoText)
            assertTrue(cards.isNotEmpty() && cards.all { it in entries("cardPredictions").map { card -> card.getString("text") } })
        }
        // The week page shows a single text from weeklyPredictions.
        assertTrue(page(dashboard, PeriodRange.WEEK).texts(R.id.tvPredictionContent).single() in shipped("weeklyPredictions").items())
        // The month and year pages each show two texts, which equal text1 and text2 of one Leo
        // entry in their file.
        for ((range, file) in listOf(PeriodRange.MONTH to "monthlyPredictions", PeriodRange.YEAR to "yearlyPredictions")) {
            val shown = page(dashboard, range).texts(R.id.tvPredictionContent)
            assertTrue(entries(file, "LEO").any { listOf(it.getString("text1"), it.getString("text2")) == shown })
        }
    }

    @Test
    fun topicCardOpensThatTopicsTextForToday() {
        // The controller is kept so the dashboard can be paused and stopped before the detail
        // screen is built from its intent.
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val today = page(controller.get(), PeriodRange.TODAY)
        val name = today.views().first { it.id == R.id.tvTopicName && (it as TextView).text == "Professional" }
        // Walks up from the topic name to the view whose parent is the RecyclerView. That view is
        // the card itself, and it takes the click.
        val card = generateSequence(name) { it.parent as View }.first { it.parent is RecyclerView }
        card.performClick()
        val intent = shadowOf(controller.get()).nextStartedActivity
        controller.pause().stop()

        val detail = Robolectric.buildActivity(HoroscopePredictionActivity::class.java, intent).setup().get()
        // The detail text fills asynchronously, so await polls until exactly one visible
        // prediction text exists.
        val text = await { detail.window.decorView.texts(R.id.tvPredictionContent).singleOrNull() }
        // The detail repeats the card's promo text, which comes from the professional topic of
        // cardPredictions.
        assertEquals(card.texts(R.id.promoText).single(), text)
        assertTrue(text in entries("cardPredictions", "professional").map { it.getString("text") })
        assertTrue(detail.window.decorView.texts(R.id.tvTitle).contains("Professional: detailed horoscope for Aquarius"))
    }

    @Test
    fun dailyNotificationShowsTodaysTextAndOpensTheApp() {
        // android-job keeps the manager of the first app started in this process: this app gets its
        // own, set up as at its start.
        JobManager::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(JobManager.instance())
        JobManager.create(app).addJobCreator(RemindersJobCreator())
        // Starting the splash screen schedules the daily job, which shows below as the single
        // alarm.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(1000)
        // The job's alarm goes off: android-job runs DailyNotificationsJob through its service.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // single() fails unless exactly one alarm is scheduled. Sending its PendingIntent makes
        // android-job start its service.
        alarms.scheduledAlarms.single().operation.send()
        idle()
        // Robolectric only records the started service, so the service class is loaded from that
        // intent's component, built, and given one start command.
        val service = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.component!!.className) as Class<android.app.Service>, service).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The job posts its notification asynchronously, and await waits until exactly one exists.
        val notification = await { notifications.allNotifications.singleOrNull() }

        // The title is the user's name, and the text is Leo's daily text for today.
        assertEquals("Ann", shadowOf(notification).contentTitle)
        assertEquals(leosDailyText(LocalDate.now()), shadowOf(notification).contentText)

        // Drains every activity started so far, so the next one read is the activity opened by the
        // notification.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The notification's content intent opens the splash screen with the new-task flag.
        notification.contentIntent.send()
        idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    /** The page of the Horoscope tab for a period, once its texts show. */
    private fun page(dashboard: DashboardActivity, range: PeriodRange): View {
        // Selecting the page by the range's ordinal takes the pager to list the periods in
        // PeriodRange order.
        dashboard.findViewById<ViewPager>(R.id.viewPagerPeriod).currentItem = range.ordinal
        // Waits for the child fragment whose args_period_range argument equals the range and whose
        // list has at least one item, then idles 500 so its rows are laid out.
        return await {
            val tab: Fragment? = dashboard.supportFragmentManager.fragments.firstOrNull { it is HoroscopeFragment }
            tab?.childFragmentManager?.fragments?.firstOrNull { it.arguments?.getSerializable("args_period_range") == range }
                ?.view?.takeIf { it.findViewById<RecyclerView>(R.id.rcvPrediction).adapter!!.itemCount > 0 }
        }.also { idle(500) }
    }

    /** The shipped week of daily texts repeats, so a date gets the text shipped for its weekday. */
    private fun leosDailyText(date: LocalDate) = entries("dailyPredictions", "LEO")
        .first { LocalDate.of(it.getInt("year"), it.getInt("month"), it.getInt("day")).dayOfWeek == date.dayOfWeek }.getString("text")

    /** Lets the app work (its lists are built off the main thread) until the value is there. */
    private fun <T : Any> await(get: () -> T?): T {
        // Each of up to 300 tries sleeps 20 ms and idles 100, so background threads and the main
        // looper both progress. The non-local return hands back the first non-null value.
        repeat(300) { get()?.let { return it }; Thread.sleep(20); idle(100) }
        error("nothing came")
    }

    /**
     * Depth-first: the view itself comes first, then each child's subtree in order.
     */
    private fun View.views(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).views() } else emptyList()

    /**
     * Only views on screen count. A view with that id that is not a TextView fails the cast.
     */
    private fun View.texts(id: Int) = views().filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    private fun shipped(file: String) = JSONArray(ZipInputStream(app.assets.open("up.zip")).use { zip ->
        while (zip.nextEntry.name != "update/$file.json") Unit
        zip.bufferedReader().readText()
    })

    /**
     * The array's elements as a list, in index order.
     */
    private fun JSONArray.items() = (0 until length()).map { get(it) }

    /** The predictions the shipped file holds (for a sign or topic name). */
    private fun entries(file: String, group: String? = null) = shipped(file).items().map { it as JSONObject }
        .filter { group == null || it.optString("sign", it.optString("name")) == group }
        .flatMap { it.getJSONArray("predictions").items() }.map { it as JSONObject }
}
