/*
 * Fills in a new profile through its pickers and checks that Next is enabled only once every
 * required pick is made and the name is not blank. It also checks that unsaved picks survive an
 * activity recreate, and that saving stores the UserData, starts the dashboard and finishes the
 * profile. The sign and hand pickers are dialog fragments found by tag in the child fragment
 * manager of the fragment in contentFrame.
 */
package com.ralvolix.palmistry.ui.profile

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.Hand
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Test
    fun aNewProfileCanBeSavedOnlyWhenValidThenTheDashboardOpens() {
        val controller = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        var profile = controller.get()
        // The picker dialogs live in this child manager, not in the activity's fragment manager,
        // so tag lookups must use it.
        val pickers = profile.supportFragmentManager.findFragmentById(R.id.contentFrame)!!.childFragmentManager
        var name = profile.findViewById<EditText>(R.id.edtName)
        var next = profile.findViewById<Button>(R.id.btnNext)
        // Next stays disabled after gender, name and sign are set. Only picking the hand enables
        // it.
        assertFalse(next.isEnabled)

        profile.findViewById<View>(R.id.ivWoman).performClick()
        name.setText("Ann")
        // This view opens the sign picker and afterwards shows the sign's name.
        profile.findViewById<View>(R.id.tvDateBirth).performClick()
        idle()
        pickers.findFragmentByTag("SIGN_PICKER_DIALOG")!!.requireView()
            .findViewById<RecyclerView>(R.id.rcvZodiacSign).getChildAt(ZodiacSign.LEO.ordinal).performClick()
        idle()
        // Choosing a sign dismisses its dialog without an OK step.
        assertNull(pickers.findFragmentByTag("SIGN_PICKER_DIALOG"))
        assertEquals("Leo", profile.findViewById<TextView>(R.id.tvDateBirth).text.toString())
        assertFalse(next.isEnabled)

        profile.findViewById<View>(R.id.tvDominantHand).performClick()
        idle()
        // The hand picker needs both the hand choice and OK.
        pickers.findFragmentByTag("HAND_PICKER_DIALOG")!!.requireView().run {
            findViewById<View>(R.id.ivLeftHand).performClick()
            findViewById<View>(R.id.btnOk).performClick()
        }
        assertEquals("Left hand", profile.findViewById<TextView>(R.id.tvDominantHand).text.toString())
        assertTrue(next.isEnabled)

        // Turning the device keeps the picks that are not saved yet.
        profile = controller.recreate().get()
        name = profile.findViewById(R.id.edtName)
        next = profile.findViewById(R.id.btnNext)
        assertEquals("Leo", profile.findViewById<TextView>(R.id.tvDateBirth).text.toString())
        assertEquals("Left hand", profile.findViewById<TextView>(R.id.tvDominantHand).text.toString())
        assertTrue(profile.findViewById<View>(R.id.ivWoman).isSelected)
        assertTrue(next.isEnabled)

        // A name of only spaces counts as empty.
        name.setText(" ")
        assertFalse(next.isEnabled)
        name.setText("")
        assertFalse(next.isEnabled)
        name.setText("Ann")
        next.performClick()
        // true here is the female flag chosen through ivWoman.
        assertEquals(UserData(true, "Ann", ZodiacSign.LEO, Hand.LEFT), PreferencesHelper.userData)
        assertEquals(DashboardActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertTrue(profile.isFinishing)
    }
}
