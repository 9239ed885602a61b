/*
 * Robolectric tests for the dashboard as reached through startNewTask. They cover switching
 * screens from the bottom bar and from the "more" sheet, then the settings page with its links,
 * its data collection switch and its profile editor. dashboardOn saves a user and builds the
 * activity from the very intent startNewTask queues on the application, so each test sees the
 * extras that call sets. Screens are identified by the class of the fragment in contentFragment.
 * The click helper idles after each tap so fragment changes finish before the next check.
 */
package com.ralvolix.palmistry.ui.dashboard

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.Hand
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.chiromancy.general.main.ChiromancyMainFragment
import com.ralvolix.palmistry.ui.chiromancy.welcome.ChiromancyWelcomeFragment
import com.ralvolix.palmistry.ui.compatibility.CompatibilityFragment
import com.ralvolix.palmistry.ui.menu.MenuDialogFragment
import com.ralvolix.palmistry.ui.personal.PersonalListFragment
import com.ralvolix.palmistry.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dashboard's navigation and the settings reached from it (Home and Horoscope need the content). */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * Takes the intent from the application shadow instead of building one, so the item id reaches
     * the dashboard exactly as startNewTask packs it.
     */
    private fun dashboardOn(itemId: Int): DashboardActivity {
        PreferencesHelper.userData = UserData(false, "Ann", ZodiacSign.LEO, Hand.RIGHT)
        DashboardActivity.startNewTask(RuntimeEnvironment.getApplication(), itemId)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
    }

    /**
     * also keeps performClick's Boolean as the result while idling afterwards.
     */
    private fun DashboardActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Null when no fragment occupies contentFragment.
     */
    private fun DashboardActivity.screen() = supportFragmentManager.findFragmentById(R.id.contentFragment)?.javaClass

    @Test
    fun theBottomBarAndTheMoreSheetOpenTheirScreens() {
        val dashboard = dashboardOn(R.id.chiromancy)
        // Without a scanned hand, the chiromancy item shows the welcome screen.
        assertEquals(ChiromancyWelcomeFragment::class.java, dashboard.screen())
        // A camera request that is interrupted (an empty answer) counts as denied.
        val welcome = dashboard.supportFragmentManager.findFragmentById(R.id.contentFragment)!!
        welcome.requireView().findViewById<View>(R.id.btnStart).performClick()
        // The start tap asks for the camera. Robolectric does not answer permission requests
        // itself, so the answer is given by hand here, with both arrays empty.
        welcome.onRequestPermissionsResult(35, emptyArray(), IntArray(0))
        dashboard.click(R.id.personalData)
        assertEquals(PersonalListFragment::class.java, dashboard.screen())
        // Once the hand is scanned, the same item opens the lines screen instead.
        PreferencesHelper.isHandScanned = true
        dashboard.click(R.id.chiromancy)
        assertEquals(ChiromancyMainFragment::class.java, dashboard.screen())

        // Rows 4 and 5 of the sheet's list open compatibility and settings. The sheet is opened
        // again for each row, and single() fails if more than one copy exists.
        for ((row, screen) in listOf(4 to CompatibilityFragment::class.java, 5 to SettingsFragment::class.java)) {
            dashboard.click(R.id.more)
            val sheet = dashboard.supportFragmentManager.fragments.filterIsInstance<MenuDialogFragment>().single()
            val menu = sheet.requireView().findViewById<RecyclerView>(R.id.rcvMenu)
            // A tap while the rows are being rebound has no row and is dropped.
            menu.adapter!!.notifyDataSetChanged()
            // After the dropped tap, idle lets the rebind finish, so the repeated tap on the same
            // child is the one that switches screens.
            menu.getChildAt(row).performClick()
            idle()
            menu.getChildAt(row).performClick()
            idle()
            assertEquals(screen, dashboard.screen())
        }
    }

    @Test
    fun settingsOpenLinksSwitchAnalyticsAndEditTheProfile() {
        val dashboard = dashboardOn(R.id.settings)
        // Each link opens an https ACTION_VIEW intent whose address contains the page's word.
        for ((id, page) in listOf(R.id.tvTerms to "terms", R.id.tvPrivacy to "policy", R.id.tvLicense to "licenses")) {
            dashboard.click(id)
            val intent = shadowOf(dashboard).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertTrue(intent.dataString!!.startsWith("https://") && page in intent.dataString!!)
        }

        val firebase = FirebaseAnalytics.getInstance(dashboard)
        // The switch starts on. Turning it off clears the terms flag, turns Firebase collection
        // off and stops AppsFlyer tracking; turning it on again restores all three.
        val dataCollection = dashboard.findViewById<Switch>(R.id.swTermsPrivacy)
        assertTrue(dataCollection.isChecked)
        dataCollection.performClick()
        assertFalse(PreferencesHelper.isTermsEnabled || firebase.isCollectionEnabled)
        assertTrue(AppsFlyerLib.getInstance().isTrackingStopped)
        dataCollection.performClick()
        assertTrue(PreferencesHelper.isTermsEnabled && firebase.isCollectionEnabled)
        assertFalse(AppsFlyerLib.getInstance().isTrackingStopped)

        // Set so the save below can be seen to clear it.
        PreferencesHelper.isHandScanned = true
        dashboard.click(R.id.tvPersonalInfo)
        val profile = dashboard.startedNext()
        val name = profile.findViewById<EditText>(R.id.edtName)
        val save = profile.findViewById<Button>(R.id.btnNext)
        // Opened from settings, the profile form's button reads as save, and the name is prefilled
        // from the saved user.
        assertEquals(profile.getString(R.string.per_info_save), save.text.toString())
        assertEquals("Ann", name.text.toString())
        // An empty name disables saving.
        name.setText("")
        assertFalse(save.isEnabled)
        name.setText("Bo")
        // The woman choice flips the first UserData field from the false that dashboardOn saved to
        // true. The sign and the hand stay as saved.
        profile.findViewById<View>(R.id.ivWoman).performClick()
        save.performClick()
        assertEquals(UserData(true, "Bo", ZodiacSign.LEO, Hand.RIGHT), PreferencesHelper.userData)
        // Saving the edited profile clears the scanned-hand flag and finishes the screen without
        // starting another.
        assertFalse(PreferencesHelper.isHandScanned)
        assertTrue(profile.isFinishing)
        assertNull(shadowOf(profile).nextStartedActivity)
    }
}
