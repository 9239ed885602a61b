/*
 * Runs the two older camera screens from a plain host activity. ChiromancyCameraActivity uses the
 * legacy Camera API and Camera2Activity uses camera2. Without the camera permission the legacy
 * screen finishes at once. With it, the preview starts, a tap sets a focus area, capture writes
 * the HAND file, and after 3 s the chiromancy tab opens with isHandScanned set. The camera2 test
 * registers a back camera with JPEG and preview sizes and swaps in ShadowJpegImageReader and
 * ShadowStillCaptureSession, so that a capture yields a JPEG of palm.png. Native graphics mode
 * gives real bitmap decoding.
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.chiromancy.general.main.ChiromancyMainFragment
import com.ralvolix.palmistry.util.camera.CameraPreview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyScanTest {
    /**
     * A fresh host activity is made for each test, since JUnit builds a new instance per test
     * method.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theLegacyCameraClosesWithoutThePermission() {
        ChiromancyCameraActivity.start(host)
        // No camera permission was granted here, so the started screen is already finishing.
        assertTrue(host.startedNext().isFinishing)
    }

    @Test
    fun theLegacyCameraPreviewsThenSavesThePhotoAndOpensTheChiromancyTab() {
        PreferencesHelper.isHandScanned = false
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        ChiromancyCameraActivity.start(host)
        val camera = host.startedNext()
        val preview = camera.findViewById<ViewGroup>(R.id.viewCamPreview)!!.getChildAt(0) as CameraPreview
        // Robolectric makes no surface, so the test hands the preview its holder as the display would
        preview.surfaceCreated(preview.holder)
        assertTrue(shadowOf(preview.camera!!).isPreviewing)
        // A tap in the corner focuses on an area that stays inside the camera's -1000..1000 space.
        shadowOf(preview.camera!!.parameters).setMaxNumMeteringAreas(1)
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.width - 1f, preview.height - 1f, 0))
        // The 300-wide focus area sits against the 1000 edge instead of running past it.
        assertEquals(Rect(700, 700, 1000, 1000), preview.camera!!.parameters.focusAreas.single().rect)

        camera.findViewById<View>(R.id.tvCapture)!!.performClick()
        // The HAND file exists right after the click, before any looper time passes.
        assertTrue(File(camera.filesDir, "HAND").exists())
        // The dashboard is only started after 3 s of main-looper time.
        idle(3000)
        assertTrue(PreferencesHelper.isHandScanned)
        val dashboard = camera.startedNext() as AppCompatActivity
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.contentFragment) is ChiromancyMainFragment)
    }

    @Test
    @Config(shadows = [ShadowJpegImageReader::class, ShadowStillCaptureSession::class])
    fun camera2PreviewsTheBackCameraThenSavesThePhotoAndOpensThePalmLines() {
        // A back camera with sensor orientation 90, offering 1280x960 JPEG and 640x480 preview
        // output.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            // internal formats: 0x21 JPEG (BLOB), 0x22 preview (IMPLEMENTATION_DEFINED)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, Size(1280, 960)).addOutputSize(0x22, Size(640, 480)).build())
        }
        // Registered under camera id "0" so that the camera manager lists it.
        shadowOf(host.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", characteristics)
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        Camera2Activity.start(host)
        val camera = host.startedNext()
        val texture = camera.findViewById<TextureView>(R.id.texture)!!
        // the camera's callbacks and the saving run on the fragment's own thread
        fun settle() {
            // single() fails unless exactly one CameraBackground thread has a looper. Its queue
            // runs first, then the main looper, since camera results posted on one thread go on to
            // the other.
            shadowOf(ShadowLooper.getAllLoopers().single { it.thread.name == "CameraBackground" }).idle()
            idle()
        }

        // Robolectric draws no TextureView, so the test hands it its surface as the display would
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), texture.width, texture.height)
        settle()
        // The view takes a 3:4 portrait shape, the ratio of the 640x480 preview turned by the 90
        // degree sensor orientation.
        assertEquals(texture.width * 4 / 3, texture.height)

        camera.findViewById<View>(R.id.btnCapture)!!.performClick()
        settle()
        val palm = BitmapFactory.decodeStream(javaClass.getResourceAsStream("/palm.png"))
        // Only widths are compared, since the saved file is a lossy JPEG of palm.png.
        assertEquals(palm.width, BitmapFactory.decodeFile(File(camera.cacheDir, "IMAGE.jpg").path).width)
        // After saving, the screen opens PalmLinesMLActivity and finishes itself.
        assertEquals(PalmLinesMLActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)
        assertTrue(camera.isFinishing)
    }
}
