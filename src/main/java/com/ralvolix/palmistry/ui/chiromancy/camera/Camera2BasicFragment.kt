/*
 * Shows a live back-camera preview and takes one JPEG photo of the hand, then hands over to the
 * palm lines screen. onResume starts a background thread and opens the camera once the TextureView
 * has a surface; setUpCameraOutputs picks the camera and sizes, the open callback builds a preview
 * session, and takePicture sends a still request whose image reaches onImageAvailableListener. The
 * camera fields are shared between the main thread and that background thread. onPause closes the
 * camera before stopping the thread.
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.util.CompareSizesByArea
import com.ralvolix.palmistry.util.UtilsCamera
import com.ralvolix.palmistry.util.view.AutoFitTextureView

import java.io.File
import java.util.Collections

import timber.log.Timber

/**
 * Camera2 preview of the back camera on an AutoFitTextureView. Capture saves a JPEG where
 * PalmLinesMLActivity reads the hand photo, then opens that screen.
 */
class Camera2BasicFragment : BaseFragment() {

    companion object {
        /**
         * Log tag for the Timber calls below.
         */
        private const val TAG = "Camera2BasicFragment"

        fun newInstance() = Camera2BasicFragment()
    }

    /**
     * Layout must contain the texture view and the capture button that onViewCreated looks up.
     */
    override fun getViewId(): Int = R.layout.fragment_camera2_basic

    /**
     * Set in onViewCreated, so onResume, which runs after it, can read it.
     */
    private lateinit var textureView: AutoFitTextureView
    /**
     * Fixed output path: every capture overwrites the same file.
     */
    private lateinit var photoFile: File

    /**
     * cameraId stays null when no suitable camera is found, and openCamera then stops.
     */
    private var cameraId: String? = null
    private var sensorOrientation = 0
    private var previewSize: Size? = null
    /**
     * cameraDevice, captureSession and imageReader are null whenever the camera is closed;
     * createPreviewSession and takePicture return early on null.
     */
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var imageReader: ImageReader? = null

    // Camera callbacks and saving run on this thread, off the main thread.
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    /**
     * Used only when the texture was not ready in onResume; it opens the camera as soon as a
     * surface exists.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(texture, width, height)
        }

        // A later size change keeps the preview size chosen at open time.
        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textureView = view.findViewById(R.id.texture)
        photoFile = File(CameraViewActivity.getOutputDirectory(view.context), CameraViewActivity.getFileName())
        view.findViewById<View>(R.id.btnCapture).setOnClickListener { takePicture() }

        // Asks once; after a grant onResume opens the camera, after a refusal the screen closes.
        checkPermission(Manifest.permission.CAMERA) {
            if (it == PermissionResult.DENIED) activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The thread must be running before openCamera, because every camera and ImageReader
        // callback is posted to its handler.
        backgroundThread = HandlerThread("CameraBackground").apply { start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
        // A surface kept from before the pause is reused; otherwise the camera opens with it.
        val texture = textureView.surfaceTexture
        if (textureView.isAvailable && texture != null) {
            openCamera(texture, textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onPause() {
        closeCamera()
        // Runs after closeCamera so pending callbacks finish; join blocks until the thread has
        // ended.
        backgroundThread?.quitSafely()
        backgroundThread?.join()
        backgroundThread = null
        backgroundHandler = null
        super.onPause()
    }

    @SuppressLint("MissingPermission")
    private fun openCamera(texture: SurfaceTexture, width: Int, height: Int) {
        // Without permission nothing opens here; the permission flow in onViewCreated decides what
        // happens next.
        if (!hasPermission(Manifest.permission.CAMERA)) return
        val manager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        setUpCameraOutputs(manager, width, height)
        val id = cameraId ?: return
        // The preview session is built only once the device reports it is open.
        manager.openCamera(id, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                createPreviewSession(texture)
            }

            override fun onDisconnected(camera: CameraDevice) {
                // Closing and clearing the device makes later preview and capture calls return
                // early.
                camera.close()
                cameraDevice = null
            }

            override fun onError(camera: CameraDevice, error: Int) {
                Timber.tag(TAG).e("Camera error $error")
                camera.close()
                cameraDevice = null
            }
        }, backgroundHandler)
    }

    /**
     * Takes the first back-facing camera: its largest JPEG size for the photo and a preview size
     * of the same aspect that fits the view and the display.
     */
    private fun setUpCameraOutputs(manager: CameraManager, width: Int, height: Int) {
        for (id in manager.cameraIdList) {
            val characteristics = manager.getCameraCharacteristics(id)
            // Only lenses reporting front are skipped, so the first camera of any other facing is
            // taken.
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) continue
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: continue

            // The largest JPEG size by pixel count is used for the photo and as the aspect to
            // match.
            val largest = Collections.max(map.getOutputSizes(ImageFormat.JPEG).asList(), CompareSizesByArea())
            // maxImages 2: at most two photos can be held unreleased; the listener closes each one
            // it reads.
            imageReader = ImageReader.newInstance(largest.width, largest.height, ImageFormat.JPEG, 2).apply {
                setOnImageAvailableListener(onImageAvailableListener, backgroundHandler)
            }

            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            val display = requireActivity().windowManager.defaultDisplay
            val displaySize = Point().also { display.getSize(it) }
            // With the sensor turned against the display, width and height swap sides.
            val swapped = UtilsCamera.areDimensionsSwapped(display.rotation, sensorOrientation)
            // Passes the view size and the display size, each in the sensor's orientation,
            // together with the largest JPEG size.
            val size = UtilsCamera.chooseOptimalSize(
                map.getOutputSizes(SurfaceTexture::class.java),
                if (swapped) height else width,
                if (swapped) width else height,
                if (swapped) displaySize.y else displaySize.x,
                if (swapped) displaySize.x else displaySize.y,
                largest
            )
            // In portrait the sides are swapped: a 1920x1080 preview gives the view a 1080:1920
            // ratio.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textureView.setAspectRatio(size.width, size.height)
            } else {
                textureView.setAspectRatio(size.height, size.width)
            }
            previewSize = size
            cameraId = id
            // Stops at the first camera that has a stream configuration map.
            return
        }
    }

    private fun createPreviewSession(texture: SurfaceTexture) {
        val device = cameraDevice ?: return
        val reader = imageReader ?: return
        // Preview frames come at the chosen preview size, not at the view's size.
        previewSize?.let { texture.setDefaultBufferSize(it.width, it.height) }
        val surface = Surface(texture)
        val previewRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
            addTarget(surface)
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        }.build()
        // The reader's surface must be part of the session now so that takePicture can target it
        // later without rebuilding the session.
        device.createCaptureSession(listOf(surface, reader.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                // The camera may have been closed while the session was being set up.
                if (cameraDevice == null) return
                captureSession = session
                // The repeating request keeps the preview running until the session is closed.
                session.setRepeatingRequest(previewRequest, null, backgroundHandler)
            }

            // On failure captureSession stays null, so the preview stays blank and capture does
            // nothing.
            override fun onConfigureFailed(session: CameraCaptureSession) {
                Timber.tag(TAG).e("Preview session configuration failed")
            }
        }, backgroundHandler)
    }

    private fun takePicture() {
        // A tap before the session is configured is ignored.
        val device = cameraDevice ?: return
        val session = captureSession ?: return
        val reader = imageReader ?: return
        // rotation is a Surface.ROTATION_ constant from 0 to 3, so times 90 gives degrees: sensor
        // 90 with ROTATION_90 gives 0, upright gives 90.
        val rotation = requireActivity().windowManager.defaultDisplay.rotation
        val request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            addTarget(reader.surface)
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            // Turns the photo upright for the back camera: sensor angle less the display's.
            set(CaptureRequest.JPEG_ORIENTATION, (sensorOrientation - rotation * 90 + 360) % 360)
        }.build()
        // No result callback; the saved photo arrives through onImageAvailableListener on the
        // background thread.
        session.capture(request, null, backgroundHandler)
    }

    /**
     * Writes the JPEG bytes over the previous photo, then moves on to the palm lines screen.
     */
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        reader.acquireNextImage()?.use { image ->
            val buffer = image.planes[0].buffer
            // For JPEG the first plane holds the whole compressed image.
            val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
            photoFile.writeBytes(bytes)
            Timber.tag(TAG).d("Photo saved: ${photoFile.absolutePath}")
            // Starting the next screen has to happen on the main thread; the second activity check
            // covers the fragment detaching in the meantime.
            activity?.runOnUiThread {
                activity?.let {
                    PalmLinesMLActivity.start(it)
                    it.finish()
                }
            }
        }
    }

    private fun closeCamera() {
        // Closes in reverse order of creation: session, then device, then reader.
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
    }
}
