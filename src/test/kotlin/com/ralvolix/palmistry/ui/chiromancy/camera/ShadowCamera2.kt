package com.ralvolix.palmistry.ui.chiromancy.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.view.Surface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Robolectric's camera2 capture session delivers no image and its ImageReader is never filled. Here the reader's
 * surface is the camera's output: a capture whose target it is hands the reader a JPEG of the test picture
 * palm.png, and the reader tells its listener as the native side does.
 */
@Implements(ImageReader::class)
class ShadowJpegImageReader {
    @RealObject
    private lateinit var reader: ImageReader
    private val photos = ConcurrentLinkedQueue<ByteArray>()
    private val surface = PhotoSurface()

    inner class PhotoSurface : Surface() {
        fun expose() {
            val jpeg = ByteArrayOutputStream()
            BitmapFactory.decodeStream(javaClass.getResourceAsStream("/palm.png"))
                .compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
            photos.add(jpeg.toByteArray())
            ReflectionHelpers.callStaticMethod<Unit>(ImageReader::class.java, "postEventFromNative",
                ClassParameter.from(Any::class.java, WeakReference(reader)))
        }
    }

    @Implementation
    protected fun nativeGetSurface(): Surface = surface

    @Implementation
    protected fun acquireNextImage(): Image? = photos.poll()?.let { jpeg ->
        object : Image() {
            override fun getFormat() = reader.imageFormat
            override fun getWidth() = reader.width
            override fun getHeight() = reader.height
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf<Plane>(object : Plane() {
                override fun getRowStride() = 0
                override fun getPixelStride() = 0
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
            })
            override fun close() {}
        }
    }
}

/** A capture session that exposes the photo on each ImageReader surface the request targets. */
@Implements(CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class ShadowStillCaptureSession : ShadowCameraCaptureSessionImpl() {
    @Implementation
    override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
        request.targets.filterIsInstance<ShadowJpegImageReader.PhotoSurface>().forEach { it.expose() }
        return super.capture(request, callback, handler)
    }
}
