/*
 * Robolectric tests for the dashboard's compatibility page and the result screen it opens. Each
 * test starts from the user Ann with sign Leo, so the page's first sign is already set. The test
 * picks the second sign from the zodiac grid or by birth date. The first check opens a result and
 * turns the premium flag on; with that flag on, a check opens the subscription offer instead. The
 * result screen shows a percentage and three rated rows, and once its result is handed back the
 * dashboard shows the rate-us dialog.
 */
package com.ralvolix.palmistry.ui.compatibility

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.profile.DatePickerDialog
import com.ralvolix.palmistry.ui.rateus.DialogRateUs
import com.ralvolix.palmistry.ui.subscriptions.FullscreenSubscriptionDialog
import com.ralvolix.palmistry.ui.views.CompareZodiacSignsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompatibilityTest {

    /**
     * Resets the stored user, the free first check and the rating offer before each test, since
     * the tests change them (the first check sets the premium flag).
     */
    @Before
    fun newUser() {
        PreferencesHelper.userData = UserData(false, "Ann", ZodiacSign.LEO)
        PreferencesHelper.isPremiumCompatibility = false
        PreferencesHelper.isAppRateAvailableOnCompatibility = true
    }

    /** The compatibility page as the home button opens it. */
    private fun openCompatibility(): DashboardActivity {
        // startSingleTop is called from a throwaway activity, and the dashboard is taken from what
        // that activity started. idle(500) lets the page's views settle before use.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DashboardActivity.startSingleTop(host, R.id.compatibility, false)
        return (host.startedNext() as DashboardActivity).also { idle(500) }
    }

    /**
     * Scrolling to the sign's ordinal and idling binds that row first, since
     * findViewHolderForAdapterPosition finds nothing for rows that are not bound. The grid is
     * taken to list the signs in ZodiacSign order.
     */
    private fun DashboardActivity.pickFromGrid(sign: ZodiacSign) {
        val grid = findViewById<RecyclerView>(R.id.rcvZodiacSign)
        grid.scrollToPosition(sign.ordinal)
        idle()
        grid.findViewHolderForAdapterPosition(sign.ordinal)!!.itemView.performClick()
    }

    @Test
    fun twoSignsFromTheGridAndByDateOpenTheResult() {
        val dashboard = openCompatibility()
        val compare = dashboard.findViewById<CompareZodiacSignsView>(R.id.compareView)
        // The first sign comes from the saved user's Leo, and the second starts empty.
        assertEquals(ZodiacSign.LEO, compare.signA)
        assertNull(compare.signB)
        val check = dashboard.findViewById<View>(R.id.btnCheckCompatibility)
        // With only one sign chosen, the check button starts nothing.
        check.performClick()
        assertNull("no second sign yet", shadowOf(dashboard).nextStartedActivity)
        // A tap while the grid is being rebound has no row and is dropped.
        val grid = dashboard.findViewById<RecyclerView>(R.id.rcvZodiacSign)
        grid.adapter!!.notifyDataSetChanged()
        grid.getChildAt(0).performClick()
        assertNull(compare.signB)

        dashboard.pickFromGrid(ZodiacSign.TAURUS)
        assertEquals(ZodiacSign.TAURUS, compare.signB)

        dashboard.findViewById<View>(R.id.btnChooseSignByDate).performClick()
        idle()
        // The date picker is a child fragment of the compatibility fragment in contentFragment.
        // single() fails unless it is the only child fragment.
        val picker = dashboard.supportFragmentManager.findFragmentById(R.id.contentFragment)!!
            .childFragmentManager.fragments.single() as DatePickerDialog
        // Each wheel container is a FrameLayout that has its NumberPicker as its first child.
        fun wheel(id: Int) = picker.requireView().findViewById<FrameLayout>(id).getChildAt(0) as NumberPicker
        wheel(R.id.dayPickContainer).value = 20
        // Month values start at 0, so 0 is January, which the wheel's first child shows as "Jan".
        wheel(R.id.monthPickContainer).value = 0
        assertEquals("Jan", (wheel(R.id.monthPickContainer).getChildAt(0) as TextView).text.toString())
        wheel(R.id.yearPickContainer).value = 1990
        picker.requireView().findViewById<View>(R.id.ok).performClick()
        idle()
        // 20 January falls in Aquarius, which replaces the Taurus picked from the grid as sign B.
        assertEquals(ZodiacSign.AQUARIUS, compare.signB)

        // With both signs set, the check opens the result for Leo and Aquarius, and using it sets
        // the premium flag.
        check.performClick()
        val result = dashboard.startedNext()
        assertTrue(result is CompatibilityResultActivity)
        assertEquals("Leo", result.findViewById<TextView>(R.id.tvSignAName).text)
        assertEquals("Aquarius", result.findViewById<TextView>(R.id.tvSignBName).text)
        assertTrue("later checks are premium", PreferencesHelper.isPremiumCompatibility)
    }

    @Test
    fun afterTheFirstCheckTheNextOneOffersPremium() {
        // The flag marks the free check as used, so the check below opens the subscription offer.
        PreferencesHelper.isPremiumCompatibility = true
        val dashboard = openCompatibility()
        dashboard.pickFromGrid(ZodiacSign.ARIES)
        val tag = "DIALOG_SUBSCRIPTION_TAG"
        // The dialog found before the click (none, or an older one) is kept, so assertNotSame
        // proves the click added a new one.
        val before = dashboard.supportFragmentManager.findFragmentByTag(tag)

        dashboard.findViewById<View>(R.id.btnCheckCompatibility).performClick()

        // The offer takes the place of the result: no activity is queued.
        assertNull(shadowOf(dashboard).nextStartedActivity)
        val offer = dashboard.supportFragmentManager.findFragmentByTag(tag)
        assertTrue(offer is FullscreenSubscriptionDialog)
        assertNotSame(before, offer)
    }

    @Test
    fun resultShowsPercentSignsAndRowsThenReturnOffersRating() {
        val dashboard = openCompatibility()
        dashboard.pickFromGrid(ZodiacSign.SAGITTARIUS)
        dashboard.findViewById<View>(R.id.btnCheckCompatibility).performClick()
        val result = dashboard.startedNext()
        // The wait gives the result screen time to fill its percentage, its bar and its rows.
        idle(1500)

        // Leo against Sagittarius shows 70%, both as text and as the bar's progress.
        assertEquals("70%", result.findViewById<TextView>(R.id.tvCompatibilityPercents).text)
        assertEquals(70, result.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals("Sagittarius", result.findViewById<TextView>(R.id.tvSignBName).text)
        // Each row is checked by its view id, its title string and its text array. The title must
        // match, the rating must lie from 2 to 5 stars, and the text must be one entry of that
        // row's array.
        listOf(
            Triple(R.id.loveItemView, R.string.compatibility_result_category_love, R.array.array_compatibility_love),
            Triple(R.id.friendshipItemView, R.string.compatibility_result_category_friends, R.array.array_compatibility_friendship),
            Triple(R.id.marriageItemView, R.string.compatibility_result_category_marriage, R.array.array_compatibility_marriage)
        ).forEach { (rowId, title, texts) ->
            val row = result.findViewById<View>(rowId)
            assertEquals(result.getString(title), row.findViewById<TextView>(R.id.tvCompareItemTitle).text)
            assertTrue(row.findViewById<RatingBar>(R.id.compareItemRating).rating in 2f..5f)
            assertTrue(row.findViewById<TextView>(R.id.tvCompareItemText).text.toString()
                in result.resources.getStringArray(texts))
        }

        // The back button finishes the result screen.
        result.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(result.isFinishing)
        // Robolectric does not deliver activity results by itself, so the test hands the dashboard
        // the result code the result screen set, under the intent it was started with. After that,
        // the dashboard shows the rate-us dialog.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).nextStartedActivityForResult.intent,
            shadowOf(result).resultCode, null)
        idle()
        assertTrue(dashboard.supportFragmentManager.findFragmentByTag(DialogRateUs.DIALOG_TAG) is DialogRateUs)
    }
}
