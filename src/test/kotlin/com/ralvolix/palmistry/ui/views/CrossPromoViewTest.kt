/*
 * Checks under Robolectric that the compatibility result for Leo and Libra shows a cross-promo
 * view with one of three day-stress GIFs, that the GIF ends up as a drawable, and that a click on
 * it starts an ACTION_VIEW intent for the promo link.
 */
package com.ralvolix.palmistry.ui.views

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.compatibility.CompatibilityResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrossPromoViewTest {

    @Test
    fun theCompatibilityResultShowsAPromoThatOpensItsLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, CompatibilityResultActivity::class.java)
            .putExtra(CompatibilityResultActivity.SIGN_A, ZodiacSign.LEO.id)
            .putExtra(CompatibilityResultActivity.SIGN_B, ZodiacSign.LIBRA.id)
        val result = Robolectric.buildActivity(CompatibilityResultActivity::class.java, intent).setup().get()
        val promo = result.findViewById<CrossPromoView>(R.id.crossPromo)
        // Any of the three GIFs is accepted, so the test does not depend on which one the view
        // picks.
        assertTrue(promo.gifRes in listOf(R.raw.cross_promo_daystress_1, R.raw.cross_promo_daystress_2, R.raw.cross_promo_daystress_3))
        // This polls while no drawable is set: each round runs idle(20) and sleeps 10 ms, for at
        // most 100 rounds, and rounds after the drawable appears do nothing.
        repeat(100) { if (promo.drawable == null) { idle(20); Thread.sleep(10) } }
        assertNotNull(promo.drawable)

        promo.performClick()
        // nextStartedActivity removes and returns the oldest intent the activity started, so the
        // click must start it directly.
        val opened = shadowOf(result).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://links.example/app/promo-2", opened.dataString)
    }
}
