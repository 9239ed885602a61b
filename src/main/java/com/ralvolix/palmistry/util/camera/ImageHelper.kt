package com.ralvolix.palmistry.util.camera

import android.media.Image

object ImageHelper {

    /**
     * Copies a YUV_420_888 image into nv21 as NV21: the full Y plane, then V and U interleaved at
     * half resolution. Row and pixel strides of each plane are honoured; nv21 must hold at least
     * width * height * 3 / 2 bytes.
     */
    fun convertToNV21(image: Image, nv21: ByteArray) {
        val width = image.width
        val height = image.height
        val (yPlane, uPlane, vPlane) = image.planes
        var out = 0
        val y = yPlane.buffer
        for (row in 0 until height) {
            for (col in 0 until width) {
                nv21[out++] = y.get(row * yPlane.rowStride + col * yPlane.pixelStride)
            }
        }
        val u = uPlane.buffer
        val v = vPlane.buffer
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                nv21[out++] = v.get(row * vPlane.rowStride + col * vPlane.pixelStride)
                nv21[out++] = u.get(row * uPlane.rowStride + col * uPlane.pixelStride)
            }
        }
    }
}
