/*
 * Drives the CameraX palm scan, with the system property CameraX.IMAGE_PROPERTY naming the picture
 * the camera is to see. The dashboard asks for the camera permission and opens CameraViewActivity.
 * Capture works only once a palm is recognised, then saves the photo to the cache dir and opens
 * PalmLinesMLActivity. That screen shows the photo darkened with its lines lit, and Read palm
 * opens the chiromancy tab. PalmInterpreterHand and PalmInterpreterLines are also scored directly
 * on plain colour bitmaps. Each test first waits for the start's content install, which empties
 * the cache folder at its end. The property is cleared after each test, and ShadowYuvImage lets
 * camera frames become bitmaps.
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraX
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.awaitContentInstall
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.runUntil
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.chiromancy.general.main.ChiromancyMainFragment
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowYuvImage::class])
class PalmScanTest {
    private val palm = File(javaClass.getResource("/palm.png")!!.toURI())

    /** The first start's content install ends by emptying the cache folder, where the photo goes. */
    @Before
    fun contentInstalled() = awaitContentInstall()

    @After
    fun coverLens() {
        System.clearProperty(CameraX.IMAGE_PROPERTY)
    }

    /**
     * Waits, in real time, for the classifier to see a hand, then captures and waits for the
     * camera screen to finish after saving.
     */
    private fun capturePalm(camera: CameraViewActivity) {
        runUntil { camera.isHand }
        camera.findViewById<View>(R.id.ivCapture)!!.performClick()
        runUntil { camera.isFinishing }
    }

    @Test
    fun startAsksForTheCameraThenCapturesThePalmOnceDetected() {
        PreferencesHelper.isHandScanned = false
        System.setProperty(CameraX.IMAGE_PROPERTY, palm.path)
        // The extra opens the dashboard on the chiromancy tab, where btnStart is found.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent().putExtra("extras_select_item_id", R.id.chiromancy)).setup().get()

        dashboard.findViewById<View>(R.id.btnStart)!!.performClick()
        val request = shadowOf(dashboard).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        shadowOf(dashboard.application).grantPermissions(Manifest.permission.CAMERA)
        // Grants the permission and sends the result as the system would after the dialog, so the
        // dashboard goes on to start the camera.
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = dashboard.startedNext() as CameraViewActivity

        capturePalm(camera)
        assertEquals(PalmLinesMLActivity::class.java.name, shadowOf(camera).peekNextStartedActivity().component!!.className)
        // The captured photo must be saved as a non-empty file under the activity's file name in
        // the cache dir.
        assertTrue(File(camera.cacheDir, CameraViewActivity.getFileName()).length() > 0)
    }

    @Test
    fun captureDoesNothingWhileNoPalmIsSeen() {
        // A 64x48 image of solid sky blue that the classifier must not take for a hand.
        val sky = File.createTempFile("sky", ".png").apply { deleteOnExit() }
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 150, 230)) }
            .compress(Bitmap.CompressFormat.PNG, 100, sky.outputStream())
        System.setProperty(CameraX.IMAGE_PROPERTY, sky.path)
        val camera = Robolectric.buildActivity(CameraViewActivity::class.java).setup().get()

        // Waits for at least two classifier results, so frames have been scored before the tap.
        runUntil { camera.identifyList.size >= 2 }
        camera.findViewById<View>(R.id.ivCapture)!!.performClick()
        idle(1000)
        assertFalse(camera.isHand)
        // The tap on capture started nothing.
        assertNull(shadowOf(camera).nextStartedActivity)
    }

    @Test
    fun theLinesScreenShowsThePhotoDarkenedUnderItsLinesThenReadPalmOpensTheChiromancyTab() {
        System.setProperty(CameraX.IMAGE_PROPERTY, palm.path)
        val camera = Robolectric.buildActivity(CameraViewActivity::class.java).setup().get()
        capturePalm(camera)
        val lines = camera.startedNext()
        val readPalm = lines.findViewById<View>(R.id.btnReadPalm)!!
        runUntil { readPalm.isShown }

        assertTrue(PreferencesHelper.isHandScanned)
        // Brightness as the sum of R, G and B, from 0 to 765.
        fun sum(color: Int) = Color.red(color) + Color.green(color) + Color.blue(color)
        val photo = BitmapFactory.decodeFile(palm.path)
        val shown = (lines.findViewById<ImageView>(R.id.image)!!.drawable as BitmapDrawable).bitmap
        // the open palm is darkened to 0xbe/0xff; a crease (darker in the photo) is lit by the line map
        assertEquals(sum(photo.getPixel(120, 230)) * 0xbe / 0xff.toFloat(), sum(shown.getPixel(120, 230)).toFloat(), 12f)
        // On a crease the line map lifts the shown pixel at least 60 above the plain darkened
        // value.
        assertTrue(sum(shown.getPixel(120, 165)) > sum(photo.getPixel(120, 165)) * 0xbe / 0xff + 60)

        readPalm.performClick()
        val dashboard = lines.startedNext() as AppCompatActivity
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.contentFragment) is ChiromancyMainFragment)
    }

    @Test
    fun theInterpreterScoresSkinAsAHandAndMapsACreaseToTheLineColour() {
        // Only created, never set up; it serves the interpreters as a context.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        fun picture(size: Int, color: Int) = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val skin = Color.rgb(225, 170, 140)
        val hand = PalmInterpreterHand(activity)
        // A flat skin-toned 32x32 picture scores above 0.5 and a flat blue one below it.
        assertTrue(hand.identifyHand(picture(32, skin)) > 0.5f)
        assertTrue(hand.identifyHand(picture(32, Color.rgb(90, 150, 230))) < 0.5f)

        // A 448x448 skin square with one dark row at y = 224, standing for a crease.
        val creased = picture(448, skin).apply { for (x in 0 until 448) setPixel(x, 224, Color.rgb(110, 80, 60)) }
        val map = PalmInterpreterLines(activity).identifyLines(creased)
        // The line map keeps the input width. It is fully transparent at row 100, away from the
        // crease, and nearly opaque on the crease row.
        assertEquals(448, map.width)
        assertEquals(0, Color.alpha(map.getPixel(224, 100)))
        assertTrue(Color.alpha(map.getPixel(224, 224)) > 200)
    }
}
