/*
 * Robolectric tests for onboarding: the welcome screen, the information wizard step by step, its
 * input rules, the birthplace and relationship steps, and the prediction screen that leads to the
 * subscription offer. The wizard is driven through its Next button and topic rows, with idle after
 * each tap so the next step shows. Single steps are put into the wizard's container with show to
 * test them alone. What the flow saves is read back from PreferencesHelper, and launched screens
 * are checked by class name. OfflineGeocoder replaces the geocoder in the birthplace test, so
 * every lookup fails and is counted.
 */
package com.ralvolix.palmistry.ui.onboarding

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.utils.PersonalLiveInfoManager
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.DayTime
import com.ralvolix.palmistry.model.Hand
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInformationActivity
import com.ralvolix.palmistry.ui.onboarding.info.birthdate.OnboardingBirthdateFragment
import com.ralvolix.palmistry.ui.onboarding.info.birthplace.OnboardingBirthplaceFragment
import com.ralvolix.palmistry.ui.onboarding.info.relationship.OnboardingRelationshipFragment
import com.ralvolix.palmistry.ui.onboarding.info.relationship.RelationshipsState
import com.ralvolix.palmistry.ui.onboarding.prediction.OnboardingTruePredictionActivity
import com.ralvolix.palmistry.ui.onboarding.scanning.OnboardingCameraViewActivity
import com.ralvolix.palmistry.ui.onboarding.subscription.OnboardingSubscriptionExpensiveActivity
import com.ralvolix.palmistry.ui.onboarding.welcome.OnboardingWelcomeActivity
import com.ralvolix.palmistry.ui.views.DatePickerView
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * Builds the activity and runs it through its whole start-up before returning it.
     */
    private fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /** Class name of the activity this one started last. */
    private fun Activity.lastStarted() = shadowOf(this).nextStartedActivity?.component?.className

    /**
     * The Next button; its enabled state shows whether the current step accepts its input.
     */
    private val Activity.next get() = findViewById<Button>(R.id.btnNext)

    /**
     * idle lets the step change finish before the next lookup of views.
     */
    private fun Activity.tapNext() {
        next.performClick()
        idle()
    }

    /**
     * Rows are taken by child index in the list shown now, so only rows already laid out can be
     * tapped.
     */
    private fun Activity.tapTopics(vararg rows: Int) = rows.forEach {
        findViewById<RecyclerView>(R.id.recyclerView).getChildAt(it).performClick()
        idle()
    }

    /**
     * commitNow swaps the step in at once, so its views can be found right after. apply returns
     * the wizard for chaining.
     */
    private fun OnboardingInformationActivity.show(fragment: Fragment) = apply {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
    }

    /**
     * Collects texts depth-first. EditText and Button are TextView subclasses, so their texts
     * count too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun welcomeStartOpensTheWizard() {
        // Start opens the wizard and finishes the welcome screen.
        val welcome = launch(OnboardingWelcomeActivity::class.java)
        welcome.findViewById<Button>(R.id.btnStart).performClick()

        assertEquals(OnboardingInformationActivity::class.java.name, welcome.lastStarted())
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun wizardSavesTheUserAndHandsOverToTheScan() {
        val controller = Robolectric.buildActivity(OnboardingInformationActivity::class.java).setup()
        var wizard = controller.get()
        wizard.findViewById<EditText>(R.id.edtName).setText("Anna")
        wizard.tapNext()
        // The name typed in the first step appears in the gender step's question.
        assertEquals("Anna, what is your gender?", wizard.findViewById<TextView>(R.id.description).text)
        wizard.findViewById<View>(R.id.ivWoman).performClick()
        wizard.tapNext()
        wizard.tapTopics(0)
        // Turning the device keeps the step and the answers so far.
        wizard = controller.recreate().get()
        // A visible Back button shows the recreated wizard came back on a later step, not the
        // first.
        assertEquals(View.VISIBLE, wizard.findViewById<View>(R.id.btnBack).visibility)
        wizard.tapNext()
        wizard.tapTopics(0)
        wizard.tapNext()
        // 7:30 is saved as DayTime(7, 30).
        wizard.findViewById<TimePicker>(R.id.time_picker).apply { hour = 7; minute = 30 }
        wizard.tapNext()
        // 25 March 2000 gives Aries in the saved user.
        wizard.findViewById<DatePickerView>(R.id.date_picker).setDateInformation(2000, Calendar.MARCH, 25)
        wizard.tapNext()
        // The last Next asks for the camera permission. Robolectric records the request without
        // answering it, so the grant is passed in by hand below.
        wizard.tapNext()

        val request = shadowOf(wizard).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        wizard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))

        // Once granted, the camera scan opens. The saved user holds the name, true from the woman
        // choice, Aries, the right hand and 7:30, and the two topic taps end up as ids "0" and
        // "6".
        assertEquals(OnboardingCameraViewActivity::class.java.name, wizard.lastStarted())
        assertEquals(UserData(true, "Anna", ZodiacSign.ARIES, Hand.RIGHT, null, DayTime(7, 30)), PreferencesHelper.userData)
        assertEquals(setOf("0", "6"), PreferencesHelper.personalLiveTopicsIds)
    }

    @Test
    fun wizardStepRules() {
        val wizard = launch(OnboardingInformationActivity::class.java)
        val name = wizard.findViewById<EditText>(R.id.edtName)
        // A name of only spaces leaves Next disabled.
        name.setText("   ")
        assertFalse(wizard.next.isEnabled)
        name.setText("Anna")
        assertTrue(wizard.next.isEnabled)

        // Two Next taps lead from the name to the topic step, which starts with Next disabled.
        wizard.tapNext()
        wizard.tapNext()
        assertFalse(wizard.next.isEnabled)
        // Four rows are tapped, but firstPersonalTopics holds 3.
        wizard.tapTopics(0, 1, 2, 3)
        assertEquals(3, wizard.firstPersonalTopics.size)
        assertTrue(wizard.next.isEnabled)
        // Tapping rows 0 to 2 again changes the selection so that Next is disabled once more.
        wizard.tapTopics(0, 1, 2)
        assertFalse(wizard.next.isEnabled)

        val date = wizard.show(OnboardingBirthdateFragment.newInstance()).findViewById<DatePickerView>(R.id.date_picker)
        // 30 February is not a date, so calculateDate returns false and no sign is set.
        date.setDateInformation(2001, Calendar.FEBRUARY, 30)
        assertFalse(date.calculateDate())
        assertNull(wizard.zodiacSign)
        // 19 January is still Capricorn and 20 January is Aquarius, so the boundary falls between
        // them.
        date.setDateInformation(2000, Calendar.JANUARY, 19)
        date.calculateDate()
        assertEquals(ZodiacSign.CAPRICORN, wizard.zodiacSign)
        date.setDateInformation(2000, Calendar.JANUARY, 20)
        date.calculateDate()
        assertEquals(ZodiacSign.AQUARIUS, wizard.zodiacSign)
        // The picker's texts are the day, the short month name and the year.
        assertEquals(listOf("20", "Jan", "2000"), texts(date))
    }

    @Test
    @Config(shadows = [OfflineGeocoder::class])
    fun birthplaceAndRelationshipStepsWorkInTheWizardsContainer() {
        // The @Config shadow swaps in OfflineGeocoder for this test only. show puts the birthplace
        // step into the wizard's container.
        val controller = Robolectric.buildActivity(OnboardingInformationActivity::class.java).setup()
        val wizard = controller.get().show(OnboardingBirthplaceFragment.newInstance())
        val city = wizard.findViewById<EditText>(R.id.edtCity)
        // A city of only spaces keeps Next disabled. A real name enables it and is stored on the
        // wizard as cityName.
        city.setText(" ")
        assertFalse(wizard.next.isEnabled)
        city.setText("Lisbon")
        assertTrue(wizard.next.isEnabled)
        assertEquals("Lisbon", wizard.cityName)
        // Offline, a text is looked up once, and a new one again after the app was in the background.
        Thread.sleep(1500)
        assertEquals(1, OfflineGeocoder.lookups.get())
        // A full pause, stop, start and resume cycle sends the wizard to the background and back
        // before the new text is typed.
        controller.pause().stop().start().resume()
        city.setText("Porto")
        Thread.sleep(1000)
        assertEquals(2, OfflineGeocoder.lookups.get())

        wizard.show(OnboardingRelationshipFragment.newInstance())
        // The relationship step starts as single. Choosing married selects its image and deselects
        // single.
        assertEquals(RelationshipsState.STATUS_SINGLE, wizard.relationshipStatus)
        wizard.findViewById<View>(R.id.ivMarried).performClick()
        assertEquals(RelationshipsState.STATUS_MARRIED, wizard.relationshipStatus)
        assertTrue(wizard.findViewById<View>(R.id.ivMarried).isSelected)
        assertFalse(wizard.findViewById<View>(R.id.ivSingle).isSelected)
    }

    @Test
    fun truePredictionShowsNameSignAndTopicsThenOpensTheExpensiveOffer() {
        PreferencesHelper.userData = UserData(name = "Anna", zodiacSign = ZodiacSign.LEO)
        // One saved topic gives the screen a single topic block to show.
        PersonalLiveInfoManager.saveSelectedPersonalLiveTopics(
            PersonalLiveInfoManager.getPersonalLiveTopics(RuntimeEnvironment.getApplication()).take(1))
        val screen = launch(OnboardingTruePredictionActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Polls up to 100 times, with a 20 ms sleep and idle each time, until the list has items,
        // since they arrive asynchronously.
        repeat(100) { if (list.adapter!!.itemCount == 0) { Thread.sleep(20); idle() } }
        // Measuring and laying out the list at 720 by 20000 pixels binds every row, so texts sees
        // the whole prediction.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 20000)

        // With empty texts dropped, the list reads: the greeting with the name, the sign, the
        // topic title, its text and the Continue button.
        assertEquals(listOf("Anna, here is your true prediction", "Leo", "Finding love",
            "Open your heart to new people. A meeting that seems ordinary may turn into something lasting.", "Continue"),
            texts(list).filter { it.isNotEmpty() })
        // Showing the screen marks onboarding as passed.
        assertTrue(PreferencesHelper.isOnboardingPassed)
        // Continue opens the expensive subscription offer.
        list.findViewById<Button>(R.id.btnNext).performClick()
        assertEquals(OnboardingSubscriptionExpensiveActivity::class.java.name, screen.lastStarted())
    }
}

/** A device's geocoder with no network: every lookup fails. */
@Implements(Geocoder::class)
class OfflineGeocoder {
    /**
     * Replaces Geocoder.getFromLocationName with a version that counts each call and then throws
     * IOException.
     */
    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> {
        lookups.incrementAndGet()
        throw IOException("offline")
    }

    /**
     * The counter lives in the companion object, shared by every shadow instance, so the test
     * reads one total however many geocoders are made.
     */
    companion object {
        val lookups = AtomicInteger()
    }
}
