/*
 * A SurfaceView that shows the live camera preview and focuses where the user taps. The surface
 * callbacks attach the preview to this view's holder, start it, restart it on size changes and
 * stop it on destruction. A touch-down is mapped from view pixels into the camera's -1000..1000
 * area space as a focus rectangle, then autofocus runs. The camera is nullable and may be swapped
 * through the public property; every camera call is skipped while it is null.
 */
package com.ralvolix.palmistry.util.camera

import android.content.Context
import android.graphics.Rect
import android.hardware.Camera
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException
import kotlin.math.abs

class CameraPreview(context: Context, var camera: Camera?) : SurfaceView(context),
    SurfaceHolder.Callback, Camera.AutoFocusCallback {
    private val cameraHolder: SurfaceHolder = holder.apply { addCallback(this@CameraPreview) }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.apply {
            try {
                setPreviewDisplay(holder)
                startPreview()
                setDisplayOrientation(90)
            } catch (e: IOException) {
                Log.d(TAG, "Error setting camera preview: ${e.message}")
            }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // No surface means there is nothing to draw the preview into yet.
        if (cameraHolder.surface == null) return

        // The preview is stopped before the display is reset; the error is ignored because the
        // preview may not be running.
        try {
            camera?.stopPreview()
        } catch (e: Exception) { }

        camera?.apply {
            try {
                setPreviewDisplay(cameraHolder)
                startPreview()
            } catch (e: Exception) {
                Log.d(TAG, "Error starting camera preview: ${e.message}")
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            focusOnTouch(event)
        }
        // The tap only triggers focusing; the event still goes to the base view, whose result is
        // returned.
        return super.onTouchEvent(event)
    }

    /**
     * The autofocus result is not used.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera?) { }

    private fun focusOnTouch(event: MotionEvent) {
        camera?.apply {
            // Focus areas are set only when the camera reports metering-area support; otherwise
            // autofocus runs with its current parameters.
            if ((parameters?.maxNumMeteringAreas ?: 0) > 0) {
                val rect = calculateFocusArea(event.x, event.y)
                // Each read gives a copy, so the changed copy is set back on the camera.
                parameters = parameters?.apply {
                    focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                    // The weight of 800 falls within Camera.Area's allowed 1..1000 range.
                    focusAreas = arrayListOf(Camera.Area(rect, 800))
                }
            }
        }

        // This runs even without focus areas and reports back to the empty onAutoFocus.
        camera?.autoFocus(this)
    }

    // Maps view coordinates to the camera's -1000..1000 focus area space
    private fun calculateFocusArea(x: Float, y: Float): Rect {
        // Example: in a 1080-pixel-wide view, x = 540 maps to 0 and clamps to a left edge of -150,
        // giving -150..150. x = 1080 maps to 1000 and is pinned to 700..1000.
        val left = clamp((x / width * 2000 - 1000).toInt(), FOCUS_AREA_SIZE)
        val top = clamp((y / height * 2000 - 1000).toInt(), FOCUS_AREA_SIZE)

        return Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE)
    }

    private fun clamp(touchCoordinate: Int, focusAreaSize: Int): Int {
        // Near an edge the area is pinned inside the space: its left/top edge becomes 1000 - 300
        // or -1000. Otherwise the coordinate less half the size becomes the area's left/top edge.
        return if (abs(touchCoordinate) + focusAreaSize / 2 > 1000) {
            if (touchCoordinate > 0) 1000 - focusAreaSize else -1000
        } else {
            touchCoordinate - focusAreaSize / 2
        }
    }

    companion object {
        private const val TAG = "CameraPreview"
        private const val FOCUS_AREA_SIZE = 300
    }
}
