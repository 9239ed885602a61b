// Stand-in for the CameraX alpha API (androidx.camera.core): a camera whose picture is the image file named by
// the system property "camera.image" (e.g. -Dcamera.image=/path/to/palm.jpg); with none named it gives no
// frames, as a covered lens. Bound use cases run while their lifecycle is started: the preview hands its
// listener a SurfaceTexture of the picture's size, the analyzer gets the picture as a YUV_420_888 frame (at most
// 640x480) about every 100 ms on its callback handler, and takePicture writes the picture as a JPEG.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

object CameraX {
    const val IMAGE_PROPERTY = "camera.image"

    enum class LensFacing { FRONT, BACK }

    @JvmStatic
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, vararg useCases: UseCase?) {
        useCases.filterNotNull().forEach { lifecycleOwner.lifecycle.addObserver(it.observer) }
    }

    /** What the lens sees: the named image file, or null when none is named or it cannot be read. */
    internal fun picture(): Bitmap? = System.getProperty(IMAGE_PROPERTY)?.let { File(it) }?.takeIf { it.canRead() }
        ?.readBytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
}

/** The picture scaled down to fit within width x height, with even sides (as YUV 4:2:0 needs). */
internal fun Bitmap.fitWithin(width: Int, height: Int): Bitmap {
    val scale = minOf(1f, width.toFloat() / this.width, height.toFloat() / this.height)
    val w = maxOf(2, (this.width * scale).toInt() / 2 * 2)
    val h = maxOf(2, (this.height * scale).toInt() / 2 * 2)
    return Bitmap.createScaledBitmap(this, w, h, true)
}

/** A use case runs from its lifecycle's start to its stop. */
abstract class UseCase {
    internal val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> start()
                Lifecycle.Event.ON_STOP -> stop()
                Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                else -> {}
            }
        }
    }

    protected abstract fun start()
    protected open fun stop() {}
}

class PreviewConfig private constructor(
    val lensFacing: CameraX.LensFacing, val targetAspectRatio: Rational?, val targetRotation: Int
) {
    class Builder {
        private var lensFacing = CameraX.LensFacing.BACK
        private var aspectRatio: Rational? = null
        private var rotation = Surface.ROTATION_0
        fun setLensFacing(lensFacing: CameraX.LensFacing) = apply { this.lensFacing = lensFacing }
        fun setTargetAspectRatio(aspectRatio: Rational) = apply { this.aspectRatio = aspectRatio }
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun build() = PreviewConfig(lensFacing, aspectRatio, rotation)
    }
}

class Preview(val config: PreviewConfig) : UseCase() {

    fun interface OnPreviewOutputUpdateListener {
        fun onUpdated(output: PreviewOutput)
    }

    class PreviewOutput(val surfaceTexture: SurfaceTexture, val textureSize: Size, val rotationDegrees: Int)

    var onPreviewOutputUpdateListener: OnPreviewOutputUpdateListener? = null

    @JvmName("changeOnPreviewOutputUpdateListener")
    fun setOnPreviewOutputUpdateListener(listener: OnPreviewOutputUpdateListener?) {
        onPreviewOutputUpdateListener = listener
    }

    override fun start() {
        val size = CameraX.picture()?.let { Size(it.width, it.height) } ?: Size(640, 480)
        Handler(Looper.getMainLooper()).post {
            val texture = SurfaceTexture(0).apply { setDefaultBufferSize(size.width, size.height) }
            onPreviewOutputUpdateListener?.onUpdated(PreviewOutput(texture, size, 0))
        }
    }
}

class ImageCaptureConfig private constructor(
    val lensFacing: CameraX.LensFacing, val captureMode: ImageCapture.CaptureMode,
    val targetAspectRatio: Rational?, val targetRotation: Int
) {
    class Builder {
        private var lensFacing = CameraX.LensFacing.BACK
        private var captureMode = ImageCapture.CaptureMode.MIN_LATENCY
        private var aspectRatio: Rational? = null
        private var rotation = Surface.ROTATION_0
        fun setLensFacing(lensFacing: CameraX.LensFacing) = apply { this.lensFacing = lensFacing }
        fun setCaptureMode(captureMode: ImageCapture.CaptureMode) = apply { this.captureMode = captureMode }
        fun setTargetAspectRatio(aspectRatio: Rational) = apply { this.aspectRatio = aspectRatio }
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun build() = ImageCaptureConfig(lensFacing, captureMode, aspectRatio, rotation)
    }
}

class ImageCapture(val config: ImageCaptureConfig) : UseCase() {

    enum class CaptureMode { MAX_QUALITY, MIN_LATENCY }

    enum class UseCaseError { UNKNOWN_ERROR, FILE_IO_ERROR }

    class Metadata {
        var isReversedHorizontal = false
    }

    interface OnImageSavedListener {
        fun onImageSaved(file: File)
        fun onError(useCaseError: UseCaseError, message: String, cause: Throwable?)
    }

    private var started = false

    override fun start() {
        started = true
    }

    override fun stop() {
        started = false
    }

    /** Writes what the lens sees to [file] as a JPEG (mirrored as [metadata] says); answers on the main thread. */
    fun takePicture(file: File, listener: OnImageSavedListener, metadata: Metadata) {
        val main = Handler(Looper.getMainLooper())
        val picture = if (started) CameraX.picture() else null
        if (picture == null) {
            val message = if (!started) "Not bound to a started lifecycle"
            else "No camera image: ${CameraX.IMAGE_PROPERTY} names no readable file"
            main.post { listener.onError(UseCaseError.UNKNOWN_ERROR, message, null) }
            return
        }
        val flip = Matrix().apply { if (metadata.isReversedHorizontal) preScale(-1f, 1f) }
        val photo = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, flip, true)
        try {
            FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            main.post { listener.onImageSaved(file) }
        } catch (e: java.io.IOException) {
            main.post { listener.onError(UseCaseError.FILE_IO_ERROR, "Failed to write ${file.path}", e) }
        }
    }
}

class ImageAnalysisConfig private constructor(
    val lensFacing: CameraX.LensFacing, val callbackHandler: Handler?,
    val imageReaderMode: ImageAnalysis.ImageReaderMode, val targetRotation: Int
) {
    class Builder {
        private var lensFacing = CameraX.LensFacing.BACK
        private var handler: Handler? = null
        private var mode = ImageAnalysis.ImageReaderMode.ACQUIRE_NEXT_IMAGE
        private var rotation = Surface.ROTATION_0
        fun setLensFacing(lensFacing: CameraX.LensFacing) = apply { this.lensFacing = lensFacing }
        fun setCallbackHandler(handler: Handler) = apply { this.handler = handler }
        fun setImageReaderMode(mode: ImageAnalysis.ImageReaderMode) = apply { this.mode = mode }
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun build() = ImageAnalysisConfig(lensFacing, handler, mode, rotation)
    }
}

/** A camera frame handed to an analyzer; valid until analyze returns. */
interface ImageProxy {
    val image: Image?
}

class ImageAnalysis(val config: ImageAnalysisConfig) : UseCase() {

    enum class ImageReaderMode { ACQUIRE_LATEST_IMAGE, ACQUIRE_NEXT_IMAGE }

    interface Analyzer {
        fun analyze(image: ImageProxy, rotationDegrees: Int)
    }

    @Volatile
    var analyzer: Analyzer? = null

    fun removeAnalyzer() {
        analyzer = null
    }

    private val handler = config.callbackHandler ?: Handler(Looper.getMainLooper())

    /** Sends one frame, then the next one FRAME_MILLIS after the analyzer is done (so none pile up). */
    private inner class Frames(private val picture: Bitmap) : Runnable {
        private val nv21 = nv21(picture)

        override fun run() {
            analyzer?.let { analyzer ->
                val frame = FrameImage(picture.width, picture.height, nv21.copyOf())
                analyzer.analyze(object : ImageProxy { override val image = frame }, 0)
                frame.close()
            }
            handler.postDelayed(this, FRAME_MILLIS)
        }
    }

    private var frames: Frames? = null

    override fun start() {
        val picture = CameraX.picture() ?: return
        frames = Frames(picture.fitWithin(640, 480)).also { handler.post(it) }
    }

    override fun stop() {
        frames?.let { handler.removeCallbacks(it) }
        frames = null
    }

    /** NV21 bytes (BT.601): the Y plane, then V and U interleaved at half resolution. */
    private fun nv21(bitmap: Bitmap): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        val argb = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val out = ByteArray(w * h * 3 / 2)
        for (y in 0 until h) for (x in 0 until w) {
            val c = argb[y * w + x]
            val r = (c shr 16) and 0xFF
            val g = (c shr 8) and 0xFF
            val b = c and 0xFF
            out[y * w + x] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).coerceIn(0, 255).toByte()
            if (y % 2 == 0 && x % 2 == 0) {
                val i = w * h + y / 2 * w + x
                out[i] = (((112 * r - 94 * g - 18 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                out[i + 1] = (((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
            }
        }
        return out
    }

    /**
     * A YUV_420_888 frame laid out as most devices give it: the U and V planes (pixel stride 2) share one
     * interleaved VU block after the Y plane, so the V plane's buffer holds the NV21 chroma as it is.
     */
    private class FrameImage(private val w: Int, private val h: Int, nv21: ByteArray) : Image() {
        private val planes = arrayOf(
            plane(nv21, 0, w * h, 1), plane(nv21, w * h + 1, w * h / 2 - 1, 2), plane(nv21, w * h, w * h / 2 - 1, 2)
        )
        private val time = System.nanoTime()

        private fun plane(data: ByteArray, offset: Int, length: Int, pixelStride: Int): Plane = object : Plane() {
            override fun getRowStride() = w
            override fun getPixelStride() = pixelStride
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(data, offset, length).slice()
        }

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = time
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = planes
        override fun close() {}
    }

    companion object {
        private const val FRAME_MILLIS = 100L
    }
}
