/*
 * Walks one onboarding pass under Robolectric: the camera screen gets the bundled palm.png through
 * the CameraX.IMAGE_PROPERTY system property, and capture is pressed once a hand is reported. The
 * test then follows each started activity, from the lines screen through the preparing screen to
 * the dashboard, using startedNext. The property is set before the camera screen starts and
 * cleared after the test. The class runs with native graphics and the ShadowYuvImage shadow.
 */
package com.ralvolix.palmistry.ui.onboarding.scanning

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.camera.core.CameraX
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.awaitContentInstall
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.runUntil
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.chiromancy.camera.ShadowYuvImage
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.onboarding.info.preparing.OnboardingPreparePredictionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowYuvImage::class])
class OnboardingScanTest {

    @After
    fun coverLens() {
        // System properties are process-wide, so clearing the image path here keeps it from
        // leaking into tests that run later in the same JVM.
        System.clearProperty(CameraX.IMAGE_PROPERTY)
    }

    @Test
    fun theScanGoesOnToTheOnboardingsPagesThenTheDashboard() {
        awaitContentInstall() // it ends by emptying the cache folder, where the photo goes
        // Starts from the not-onboarded state so the final check proves that this flow is what
        // sets the flag.
        PreferencesHelper.isOnboardingPassed = false
        // Must be set before the camera activity starts. The `!!` fails at once if palm.png is
        // missing from the test resources.
        System.setProperty(CameraX.IMAGE_PROPERTY, File(javaClass.getResource("/palm.png")!!.toURI()).path)
        // The plain host activity only gives the static start helper a context to launch from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        OnboardingCameraViewActivity.start(host)
        val camera = host.startedNext() as OnboardingCameraViewActivity
        // Capture is pressed only after the camera reports a hand.
        runUntil { camera.isHand }
        camera.findViewById<View>(R.id.ivCapture)!!.performClick()
        // The camera screen finishing is the sign that the capture has handed off to the next
        // screen.
        runUntil { camera.isFinishing }

        val lines = camera.startedNext()
        val next = lines.findViewById<Button>(R.id.btnReadPalm)!!
        // The read-palm button is not shown at first, so the test waits for it before reading its
        // text.
        runUntil { next.isShown }
        assertEquals(lines.getString(R.string.onboarding_scanning_palm_button_next), next.text)
        next.performClick()
        val preparing = lines.startedNext()
        assertTrue(preparing is OnboardingPreparePredictionActivity)
        // Four seconds of idling let the preparing screen run its progress out; after that the bar
        // reads 1000, onboarding is marked passed and the dashboard has been started.
        idle(4000)
        assertEquals(1000, preparing.findViewById<ProgressBar>(R.id.progressBar)!!.progress)
        assertTrue(PreferencesHelper.isOnboardingPassed)
        assertTrue(preparing.startedNext() is DashboardActivity)
    }
}
