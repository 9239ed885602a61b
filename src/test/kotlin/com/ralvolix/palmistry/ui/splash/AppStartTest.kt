/*
 * Checks that a launch with the preferences the run starts with takes the splash screen to the
 * welcome screen, whose start button reads "Get started".
 */
package com.ralvolix.palmistry.ui.splash

import android.widget.Button
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.onboarding.welcome.OnboardingWelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstRunGoesFromTheLauncherToTheWelcomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // One second of idling lets the splash screen move on.
        idle(1000)

        val welcome = splash.startedNext()
        assertEquals(OnboardingWelcomeActivity::class.java, welcome.javaClass)
        assertEquals("Get started", welcome.findViewById<Button>(R.id.btnStart).text)
    }
}
