package com.ralvolix.palmistry.ui.splash

import android.os.Looper
import android.widget.Button
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.ui.onboarding.welcome.OnboardingWelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstRunGoesFromTheLauncherToTheWelcomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(OnboardingWelcomeActivity::class.java.name, next.component!!.className)
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, next).setup().get()
        assertEquals("Get started", welcome.findViewById<Button>(R.id.btnStart).text)
    }
}
