/*
 * Checks the personal tab of the dashboard against the values ContentGenerator produces for the
 * saved user: the sign, physical activity percent, life-activity chart, general bars, lucky months
 * and biorhythm chart, each read from a fixed row of one RecyclerView. A second test pins the
 * generator's ranges and shows that its values come from state set by initStatValues from the
 * stored user, not from the argument alone. A third test checks the percent bands that pick the
 * physical status text.
 */
package com.ralvolix.palmistry.ui.personal

import android.app.Activity
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarLineChartBase
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.IChartPoint
import com.ralvolix.palmistry.model.PhysicalActivityData
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.profile.ProfileActivity
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersonalTest {

    /**
     * Turns points into (x, y) pairs so chart data and generator output compare by value whatever
     * IChartPoint's equality does.
     */
    private fun points(list: List<IChartPoint>) = list.map { it.xValue to it.yValue }

    @Test
    fun personalTabShowsSignActivityChartsBarsLuckyMonthsAndOpensTheProfile() {
        // The first argument is the female flag (see the copy on it below), so this user is male.
        val user = UserData(false, "Ann", ZodiacSign.LEO)
        PreferencesHelper.userData = user
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DashboardActivity.startSingleTop(host, R.id.personalData, false)
        val dashboard = host.startedNext()
        idle(1500)
        val list = dashboard.findViewById<RecyclerView>(R.id.rcvPersonal)
        // Scrolls first because the RecyclerView only binds holders near the visible area; for an
        // unbound position findViewHolderForAdapterPosition returns null and the `!!` throws.
        fun row(position: Int): View {
            list.scrollToPosition(position)
            idle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // single() throws if the chart holds zero or more than one dataset.
        fun chart(position: Int) = row(position).findViewById<BarLineChartBase<*>>(R.id.chart).data!!
            .dataSets.single().values.map { it.x to it.y }

        // Row layout relied on: 0 sign, 1 physical percent, 2 life chart, 3 general bars, 4 lucky
        // months, 6 biorhythm. Row 5 is not checked.
        assertEquals("Leo", row(0).findViewById<TextView>(R.id.tvStarSign).text)
        assertEquals("${ContentGenerator.getPhysicalActivity(user)}%", row(1).findViewById<TextView>(R.id.tvValue).text)
        assertEquals(points(ContentGenerator.getLifeActivity(user)), chart(2))
        assertEquals(5, row(3).findViewById<LinearLayout>(R.id.containerGeneral).childCount)
        val months = row(4).findViewById<RecyclerView>(R.id.gvLuckyMonths)
        assertEquals(12, months.adapter!!.itemCount)
        // Every one of the 12 month cells must be bound at once, or the `!!` fails.
        val checked = (0 until 12).filter {
            months.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckedTextView>(R.id.tvMonth).isChecked
        }
        // Generator values of 12 or more are dropped and the rest sorted before comparing with
        // checked positions. For example, [7, 3, 12] expects cells [3, 7] to be checked.
        assertEquals(ContentGenerator.getLuckyMonths(user).filter { it < 12 }.sorted(), checked)
        assertEquals(points(ContentGenerator.getBiorhythm(user)), chart(6))

        // Tapping the sign row opens the profile with the "extras_is_edit_mode" extra set to true.
        row(0).performClick()
        val profile = shadowOf(dashboard).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertTrue("edit mode", profile.getBooleanExtra("extras_is_edit_mode", false))
    }

    @Test
    fun generatorGivesTwentyTwoYearsOfLifeActivityAndTwelveMonthsOfBiorhythm() {
        val user = UserData(true, "Ann", ZodiacSign.PISCES)
        PreferencesHelper.userData = user
        // Values are built here from the user stored in preferences, so the user must be saved
        // first.
        ContentGenerator.initStatValues()
        val year = LocalDate.now().year
        val life = ContentGenerator.getLifeActivity(user)
        val biorhythm = ContentGenerator.getBiorhythm(user)

        // With current year Y, life activity spans Y-10 through Y+11, which is 22 points.
        // Biorhythm has x values 0 through 11.
        assertEquals((year - 10..year + 11).map { it.toFloat() }, life.map { it.xValue })
        assertEquals((0..11).map { it.toFloat() }, biorhythm.map { it.xValue })
        assertTrue((life + biorhythm).all { it.yValue in 5f..85f })
        // A second read without a re-init returns identical points.
        assertEquals("the same on every visit", points(life), points(ContentGenerator.getLifeActivity(user)))

        PreferencesHelper.userData = user.copy(isGenderFemale = false)
        ContentGenerator.initStatValues()
        // Only the stored user changed, yet passing the old user still gives different points, so
        // the result follows the state from initStatValues.
        assertNotEquals(points(life), points(ContentGenerator.getLifeActivity(user)))
    }

    @Test
    fun physicalStatusFollowsThePercentBands() {
        val context = RuntimeEnvironment.getApplication()
        mapOf(
            45 to R.string.personal_physical_status_not_normal, 46 to R.string.personal_physical_status_normal,
            55 to R.string.personal_physical_status_normal, 56 to R.string.personal_physical_status_almost_good,
            65 to R.string.personal_physical_status_almost_good, 66 to R.string.personal_physical_status_good
        ).forEach { (percent, status) ->
            assertEquals("$percent", context.getString(status), PhysicalActivityData(percent).getStatus(context))
        }
    }
}
