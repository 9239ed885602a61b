package com.ralvolix.palmistry.ui.chiromancy.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.ColorDrawable
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.Rational
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.content.Context
import android.content.Intent

import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAnalysisConfig
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureConfig
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig
import androidx.core.view.ViewCompat

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.util.camera.AutoFitPreviewBuilder
import com.ralvolix.palmistry.util.camera.ImageHelper
import com.ralvolix.palmistry.util.view.HandScannerBorderView

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

open class CameraViewActivity : BaseActivity() {
    companion object {
        const val ANIMATION_FAST_MILLIS = 50L
        const val ANIMATION_SLOW_MILLIS = 100L
        private const val PHOTO_EXTENSION = ".jpg"
        private const val IMAGE = "IMAGE"
        private const val TAG = "CameraView"
        private const val HAND_PACKAGE_SIZE = 3
        private const val IDENTIFY_HAND_COEFFICIENT = 0.5f
        fun start(context: Context) {
            context.startActivity(Intent(context, CameraViewActivity::class.java))
        }

        /** Helper function used to create a file in the given folder */
        internal fun createFile(baseFolder: File, format: String, extension: String) =
            File(baseFolder, format + extension)

        fun getOutputDirectory(context: Context): File {
            return context.cacheDir
        }

        /**
         * Returns the same name that createFile builds from IMAGE and PHOTO_EXTENSION.
         */
        fun getFileName(): String {
            return "$IMAGE$PHOTO_EXTENSION"
        }
    }

    private var displayId: Int = -1

    private var preview: Preview? = null
    internal var imageCapture: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    internal lateinit var outputDirectory: File

    internal var lensFacing = CameraX.LensFacing.BACK


    private var classifier: PalmInterpreterHand? = null

    internal val identifyList = ArrayList<Float>()

    internal var isHand = false

    internal val imageSavedListener = object : ImageCapture.OnImageSavedListener {
        override fun onError(
            error: ImageCapture.UseCaseError,
            message: String,
            exc: Throwable?
        ) {
            // On failure the error is only logged and the activity stays open for another try.
            Timber.tag(TAG).e("Photo capture failed: $message")
            exc?.printStackTrace()
        }

        override fun onImageSaved(photoFile: File) {
            Timber.tag(TAG).d("Photo capture succeeded: ${photoFile.absolutePath}")
            openPalmLinesPage()
        }

    }

    override val resourceLayoutId: Int
        get() = R.layout.activity_camera_view

    open fun openPalmLinesPage() {
        // The analyzer is detached before leaving so no further frames reach the classifier.
        closeAnalyzer()
        PalmLinesMLActivity.start(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        classifier = PalmInterpreterHand(this)

        outputDirectory = getOutputDirectory(this)

        val viewFinder = findViewById<TextureView>(R.id.camera)
        viewFinder.run {
            // Wait for the views to be properly laid out
            if (ViewCompat.isLaidOut(viewFinder) && !isLayoutRequested) {
                // Keep track of the display in which this view is attached
                displayId = viewFinder.display.displayId
                // Build UI controls and bind all camera use cases
                updateCameraUi()
                bindCameraUseCases()
            } else {
                // We only need to listen for changes if not already laid out
                // otherwise we can just do the setup right now
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed on the first layout pass so the display lookup and camera
                        // binding happen only once.
                        view.removeOnLayoutChangeListener(this)
                        // Keep track of the display in which this view is attached
                        displayId = this@CameraViewActivity.findViewById<TextureView>(R.id.camera).display.displayId
                        // Build UI controls and bind all camera use cases
                        updateCameraUi()
                        bindCameraUseCases()
                    }
                })
            }
        }
    }

    private fun updateCameraUi() {

        findViewById<ImageView>(R.id.ivCapture).setOnClickListener {
            // Capture is only allowed while the latest classification batch says a hand is in
            // view. Otherwise the click does nothing.
            if (isHand) {
                imageCapture?.let { imageCapture ->
                    // Create output file to hold the image
                    val photoFile = createFile(outputDirectory, IMAGE, PHOTO_EXTENSION)
                    // Setup image capture metadata
                    val metadata = ImageCapture.Metadata().apply {
                        // Mirror image when using the front camera
                        isReversedHorizontal = lensFacing == CameraX.LensFacing.FRONT
                    }
                    // Setup image capture listener which is triggered after photo has
                    // been taken
                    imageCapture.takePicture(photoFile, imageSavedListener, metadata).also {
                        // Display flash animation to indicate that photo was captured
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            findViewById<RelativeLayout>(R.id.container).postDelayed({
                                findViewById<RelativeLayout>(R.id.container).foreground =
                                    ColorDrawable(Color.WHITE)
                                findViewById<RelativeLayout>(R.id.container).postDelayed(
                                    { findViewById<RelativeLayout>(R.id.container).foreground = null },
                                    ANIMATION_FAST_MILLIS
                                )
                            }, ANIMATION_SLOW_MILLIS)
                        }
                    }
                }
            }

        }
    }

    /** Declare and bind preview, capture and analysis use cases */
    private fun bindCameraUseCases() {

        // Real metrics include system decorations, so the requested aspect ratio matches the full
        // physical screen.
        val metrics = DisplayMetrics().also { findViewById<TextureView>(R.id.camera).display.getRealMetrics(it) }
        val screenAspectRatio = Rational(metrics.widthPixels, metrics.heightPixels)
        Timber.tag(TAG).d("Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")
        // Preview
        val previewConfig = PreviewConfig.Builder().apply {
            setLensFacing(lensFacing)
            // We request aspect ratio but no resolution
            setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation
            setTargetRotation(findViewById<TextureView>(R.id.camera).display.rotation)
        }.build()


        // Build the viewfinder use case
        preview = AutoFitPreviewBuilder.build(previewConfig, findViewById(R.id.camera))

        val imageCaptureConfig = ImageCaptureConfig.Builder().apply {
            setLensFacing(lensFacing)
            // Favours capture speed over image quality.
            setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
            // We request aspect ratio but no resolution to match preview config but letting CameraX optimize for whatever specific
            // resolution best fits our use cases
            setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation, we will have to call this again if rotation changes during the lifecycle of this use case
            setTargetRotation(findViewById<TextureView>(R.id.camera).display.rotation)
        }.build()

        // Build the image capture use case
        imageCapture = ImageCapture(imageCaptureConfig)


        val analyzerConfig = ImageAnalysisConfig.Builder().apply {
            setLensFacing(lensFacing)
            // Use a worker thread for image analysis to prevent glitches
            val analyzerThread = HandlerThread("ImageScanAnalysis").apply { start() }
            // Analysis callbacks run on this dedicated thread, not the main thread.
            setCallbackHandler(Handler(analyzerThread.looper))
            // Only the newest frame is handed to the analyzer and older ones are dropped, so slow
            // classification does not build a backlog.
            setImageReaderMode(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE)
            setTargetRotation(findViewById<TextureView>(R.id.camera).display.rotation)
        }.build()
        // Build the image analysis use case and instantiate our analyzer
        imageAnalyzer = ImageAnalysis(analyzerConfig).apply {
            analyzer =
                ImageScanAnalyzer { bmp ->
                    val identify = classifier?.identifyHand(bmp) ?: 0f
                    check(identify)
                }
        }

        // The use cases are tied to this activity's lifecycle, so CameraX starts and stops them
        // with it.
        CameraX.bindToLifecycle(
            this,
            preview,
            imageCapture,
            imageAnalyzer
        )
    }

    /**
     * Keeps a rolling batch of up to HAND_PACKAGE_SIZE scores and marks a hand when their mean
     * exceeds IDENTIFY_HAND_COEFFICIENT. The batch is cleared once full, so right after a reset a
     * single score decides. For example, scores 0.9 and 0.2 average 0.55, which counts as a hand.
     */
    private fun check(classification: Float) {
        GlobalScope.launch(Dispatchers.IO) {
            if (identifyList.size == HAND_PACKAGE_SIZE) identifyList.clear()
            identifyList.add(classification)
            isHand = identifyList.average() > IDENTIFY_HAND_COEFFICIENT
            withContext(Dispatchers.Main) {
                findViewById<HandScannerBorderView>(R.id.viewHandBorder).drawBorder(isHand)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The analyzer is removed before the classifier is closed, so identifyHand is no longer
        // called on it afterwards.
        closeAnalyzer()
        classifier?.close()
    }

    class ImageScanAnalyzer(listener: ((Bitmap) -> Unit)? = null) : ImageAnalysis.Analyzer {
        private val listeners = ArrayList<((Bitmap) -> Unit)>().apply {
            listener?.let { add(it) }
        }

        fun onFrameAnalyzed(listener: ((Bitmap) -> Unit)): Boolean = listeners.add(listener)

        private fun ByteBuffer.toByteArray(): ByteArray {
            // Rewinding first makes the copy start at index 0 whatever the buffer's current
            // position is.
            rewind() // Rewind the buffer to zero
            val data = ByteArray(remaining())
            get(data) // Copy the buffer into a byte array
            return data // Return the byte array
        }

        override fun analyze(
            image: ImageProxy,
            rotationDegrees: Int
        ) {
            // With no listeners the frame is not converted at all, which saves the
            // YUV-to-JPEG-to-Bitmap work.
            if (listeners.isEmpty()) {
                return
            }

            // Throws if the proxy has no backing media image.
            val mediaImage = image.image!!
            val bmp = convertToBitmap(mediaImage)

            if (bmp != null) {
                listeners.forEach { it(bmp) }
            }
        }

        private fun convertToBitmap(
            image: Image,
            cropFactor: Float = 1.0f
        ): Bitmap? {
            val width: Float = image.getWidth() * cropFactor
            val height: Float = image.getHeight() * cropFactor
            val l: Float = (image.getWidth() - width) / 2
            val t: Float = (image.getHeight() - height) / 2
            // With the default cropFactor of 1.0, l and t are 0 and the rect covers the whole
            // frame. A 640x480 image gives Rect(0, 0, 640, 480).
            var bounds = Rect(l.roundToInt(), t.roundToInt(), width.roundToInt(), height.roundToInt())
            val out = ByteArrayOutputStream()
            return try {
                // The buffer holds width * height * 2 bytes. For a 640x480 frame that is 614400
                // bytes, and it is filled by convertToNV21.
                val buffer = ByteBuffer.allocate(image.getWidth() * image.getHeight() * 2)
                val nv21 = buffer.toByteArray()
                ImageHelper.convertToNV21(image, nv21)
                val yuv = YuvImage(
                    nv21,
                    ImageFormat.NV21,
                    image.width,
                    image.height,
                    null
                )
                // Quality 100 keeps the JPEG round trip as close as possible to the raw frame
                // before it is decoded back to a Bitmap.
                yuv.compressToJpeg(bounds, 100, out)
                val data = out.toByteArray()
                BitmapFactory.decodeByteArray(data, 0, data.size).also {
                    Timber.tag(CameraViewActivity.TAG)
                        .d("create bitmap image.width = ${image.width} " + "image.height = ${image.height}")
                }
            } catch (e: Exception) {
                null
            } finally {
                out.close()
            }
        }
    }
    fun closeAnalyzer() {
        imageAnalyzer?.removeAnalyzer()
    }
}
