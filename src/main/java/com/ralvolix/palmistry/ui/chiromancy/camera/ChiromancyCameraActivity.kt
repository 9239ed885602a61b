/*
 * Runs a hand scan with the android.hardware.Camera API. It shows a live preview, takes one photo
 * on tap and writes the JPEG bytes to a file named HAND in internal storage. It then plays a hand
 * animation, marks the hand as scanned and opens the dashboard. The camera is opened in onStart
 * and released in onStop, so it is held only while the activity is visible.
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.View

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.util.camera.CameraPreview
import com.ralvolix.palmistry.util.ext.setVisible
import com.ralvolix.palmistry.util.ext.shortToast
import com.ralvolix.palmistry.util.svg.SvgAnimationPlayer

import kotlinx.android.synthetic.main.activity_chiromancy_camera.*

import java.io.File
import java.io.FileOutputStream

class ChiromancyCameraActivity : BaseActivity() {

  private var camera: Camera? = null
  private var preview: CameraPreview? = null

  companion object {
    private const val ANIMATION_DURATION = 3000L

    fun start(context: Context) {
      context.startActivity(Intent(context, ChiromancyCameraActivity::class.java))
    }
  }

  override fun getAnalyticsEvent() =
      MonitoringScreen.ChiromancyCameraScreen.serialize()
  override val resourceLayoutId =
      R.layout.activity_chiromancy_camera

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Calling finish() inside onCreate makes the system skip onStart, so initCamera never runs
    // without the permission.
    if (!hasPermission(Manifest.permission.CAMERA)) {
      shortToast(this, R.string.permission_camera_request)
      finish()
    } else {
      viewBg.setColors(R.color.scanner_hand_bg_start_color, R.color.scanner_hand_bg_end_color)
      tvCapture.setOnClickListener(captureClickListener)
      btnBack.setOnClickListener {
        sendEvent(MonitoringEvent.ClickChiromancyCameraBack.serialize())
        finish()
      }
    }
  }

  override fun onStart() {
    super.onStart()
    initCamera()
  }

  override fun onStop() {
    super.onStop()
    pausePreviewAndFreeCamera()
  }

  override fun onDestroy() {
    super.onDestroy()
    stopPreviewAndFreeCamera()
  }

  private val handPicture = object : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
      try {
        val outputFile = File(filesDir, "HAND")
        // data is the JPEG from the third takePicture callback. Each new capture overwrites the
        // same file.
        FileOutputStream(outputFile).use { it.write(data) }
        showMagicAnimation(ANIMATION_DURATION)
      } catch (e: Exception) {
        // A photo that could not be written can be taken again.
        camera?.startPreview()
        tvCapture.isEnabled = true
      }
    }
  }

  private val captureClickListener = View.OnClickListener {
    try {
      sendEvent(MonitoringEvent.ClickChiromancyCameraCapture.serialize())
      // Disabled before the capture so repeated taps cannot start a second one. The catch below
      // and the write-failure path turn it back on so the user can retry.
      tvCapture.isEnabled = false
      camera?.takePicture(null, null, handPicture)
    } catch (e: RuntimeException) {
      tvCapture.isEnabled = true
    }
  }

  private fun initCamera() {
    try {
      // Camera.open() with no argument opens the first back-facing camera and returns null if
      // there is none. A camera held by another app throws, which lands in the catch.
      camera = Camera.open()
      val cameraPreview = CameraPreview(this, camera)
      viewCamPreview.removeAllViews()
      viewCamPreview.addView(cameraPreview)
      preview = cameraPreview
    } catch (e: Exception) {
      shortToast(this, "You have problem with camera.")
      finish()
    }
  }

  private fun pausePreviewAndFreeCamera() {
    camera?.setPreviewCallback(null)
    camera?.release()
    camera = null
    preview?.holder?.removeCallback(preview)
  }

  private fun stopPreviewAndFreeCamera() {
    camera?.stopPreview()
    camera?.release()
    camera = null
    preview?.destroyDrawingCache()
    preview?.camera = null
  }

  private fun showMagicAnimation(progressDuration: Long) {
    containerAnimation.setVisible(true)
    containerCamera.setVisible(false)
    val player = SvgAnimationPlayer()
    // The isFinishing check skips the flag and navigation if the activity is already closing when
    // the animation ends, for example after Back.
    player.animateSingleHand(palm, onAnimationEnd = {
      if (!isFinishing) {
        PreferencesHelper.isHandScanned = true
        DashboardActivity.startNewTask(this, R.id.chiromancy)
        finish()
      }
    })
  }
}
