/*
 * Shows DialogRateUs on a host activity and checks each button. Like opens the app's store page
 * and dislike opens an email to support, and each turns its screen's prompt off. Close turns off
 * only its own screen's prompt and starts nothing. Every button dismisses the dialog.
 */
package com.ralvolix.palmistry.ui.rateus

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.util.UtilsRateUs
import com.ralvolix.palmistry.util.UtilsRateUs.RateUsScreenType.COMPATIBILITY
import com.ralvolix.palmistry.util.UtilsRateUs.RateUsScreenType.LUCKY_COLOR
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogRateUsTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh host activity.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Re-enables every prompt before each test so that one switched off earlier does not carry
     * over.
     */
    @Before
    fun everyPromptOn() = UtilsRateUs.enableAllRateAppScreens()

    @Test
    fun likeOpensTheStorePageAndDislikeWritesToSupport() {
        click(LUCKY_COLOR, R.id.btnLike)
        val store = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.ralvolix.palmistry", store.dataString)

        click(COMPATIBILITY, R.id.btnDislike)
        val email = shadowOf(host).nextStartedActivity
        assertEquals("mailto:", email.dataString)
        assertArrayEquals(arrayOf("support@vendor.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("App feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))
        // Both the like and the dislike answer switch off the prompt for the screen they were
        // shown on.
        assertFalse(UtilsRateUs.isAvailableOnScreen(LUCKY_COLOR) || UtilsRateUs.isAvailableOnScreen(COMPATIBILITY))
    }

    @Test
    fun closeSwitchesThePromptOffForItsScreenOnly() {
        click(COMPATIBILITY, R.id.btnClose)

        assertFalse(UtilsRateUs.isAvailableOnScreen(COMPATIBILITY))
        assertTrue(UtilsRateUs.isAvailableOnScreen(LUCKY_COLOR))
        // null means close started no activity.
        assertEquals(null, shadowOf(host).nextStartedActivity)
    }

    /**
     * Shows the dialog and idles so its view exists, clicks the button, then idles again so the
     * dismissal runs before checking isAdded.
     */
    private fun click(screen: UtilsRateUs.RateUsScreenType, button: Int) {
        val dialog = DialogRateUs.newInstance(screen)
        dialog.show(host.supportFragmentManager, DialogRateUs.DIALOG_TAG)
        idle()
        dialog.requireView().findViewById<View>(button).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }
}
