package com.ralvolix.palmistry.ui.chiromancy.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.YuvImage
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.OutputStream

/**
 * Robolectric leaves YuvImage.compressToJpeg undone (it writes nothing and answers false), so the camera's
 * frames never become bitmaps. This one turns the NV21 frame (BT.601) into ARGB and writes that as a JPEG.
 */
@Implements(YuvImage::class)
class ShadowYuvImage {
    @RealObject
    private lateinit var yuv: YuvImage

    @Implementation
    fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
        val width = yuv.width
        val data = yuv.yuvData
        fun at(i: Int) = data[i].toInt() and 0xFF
        fun channel(value: Float) = value.toInt().coerceIn(0, 255)
        val argb = IntArray(rectangle.width() * rectangle.height()) {
            val x = rectangle.left + it % rectangle.width()
            val y = rectangle.top + it / rectangle.width()
            val luma = 1.164f * (at(y * width + x) - 16)
            val chroma = width * yuv.height + y / 2 * width + x / 2 * 2
            val v = at(chroma) - 128
            val u = at(chroma + 1) - 128
            Color.rgb(channel(luma + 1.596f * v), channel(luma - 0.813f * v - 0.391f * u), channel(luma + 2.018f * u))
        }
        return Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}
