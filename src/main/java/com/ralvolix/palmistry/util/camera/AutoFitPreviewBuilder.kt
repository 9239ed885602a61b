package com.ralvolix.palmistry.util.camera

import android.graphics.Matrix
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup

import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig

import kotlin.math.max

/**
 * Builds the preview use case and shows its frames in a TextureView, filling the view without
 * distorting them: the frames are turned back by the display rotation and scaled to cover the view
 * (the overflow is cropped). The fit is made again whenever the view changes size.
 */
object AutoFitPreviewBuilder {

    fun build(config: PreviewConfig, viewFinder: TextureView): Preview {
        var bufferSize: Size? = null
        viewFinder.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            bufferSize?.let { updateTransform(viewFinder, it) }
        }
        return Preview(config).apply {
            setOnPreviewOutputUpdateListener { output ->
                // A TextureView takes a new SurfaceTexture only once it is attached again.
                val parent = viewFinder.parent as ViewGroup
                val index = parent.indexOfChild(viewFinder)
                parent.removeView(viewFinder)
                parent.addView(viewFinder, index)
                viewFinder.setSurfaceTexture(output.surfaceTexture)
                bufferSize = output.textureSize
                updateTransform(viewFinder, output.textureSize)
            }
        }
    }

    private fun updateTransform(viewFinder: TextureView, bufferSize: Size) {
        val viewWidth = viewFinder.width.toFloat()
        val viewHeight = viewFinder.height.toFloat()
        val display = viewFinder.display
        if (viewWidth == 0f || viewHeight == 0f || display == null) return
        val rotation = when (display.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Frames come in the sensor's landscape orientation; on an upright display their sides swap.
        val (bufferWidth, bufferHeight) = if (rotation % 180 == 0) {
            bufferSize.height.toFloat() to bufferSize.width.toFloat()
        } else {
            bufferSize.width.toFloat() to bufferSize.height.toFloat()
        }
        val scale = max(viewWidth / bufferWidth, viewHeight / bufferHeight)
        val centerX = viewWidth / 2
        val centerY = viewHeight / 2
        viewFinder.setTransform(Matrix().apply {
            postRotate(-rotation.toFloat(), centerX, centerY)
            // The view stretches the frame to its own size; this undoes the stretch, then covers.
            postScale(bufferWidth * scale / viewWidth, bufferHeight * scale / viewHeight, centerX, centerY)
        })
    }
}
