package com.ralvolix.palmistry.util

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import android.util.Size
import android.view.Surface

import java.util.Collections

object UtilsCamera {

    private const val TAG = "UtilsCamera"

    private const val RATIO_DEFAULT_WIDTH = 3.0
    private const val RATIO_DEFAULT_HEIGHT = 4.0

    /**
     * True when display rotation and sensor orientation are 90 degrees apart, e.g. ROTATION_0 with
     * sensor 90. A null orientation or an unknown rotation gives false, and an unknown rotation is
     * also logged.
     */
    fun areDimensionsSwapped(
        displayRotation: Int,
        sensorOrientation: Int?
    ): Boolean {
        var swappedDimensions = false
        when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = true
                }
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = true
                }
            }
            else -> Log.e(TAG, "Display rotation is invalid: $displayRotation")
        }
        return swappedDimensions
    }

    fun chooseOptimalSize(
        choices: Array<Size>,
        textureViewWidth: Int,
        textureViewHeight: Int,
        maxWidth: Int,
        maxHeight: Int,
        aspectRatio: Size
    ): Size {
        // Collect the supported resolutions that are at least as big as the preview Surface
        val bigEnough: ArrayList<Size> = ArrayList()
        // Collect the supported resolutions that are smaller than the preview Surface
        val notBigEnough: ArrayList<Size> = ArrayList()
        val w = aspectRatio.width
        val h = aspectRatio.height
        for (option in choices) {
            // The aspect check uses integer arithmetic: with aspect 4x3, 1920x1440 matches because
            // 1920*3/4 = 1440.
            if ((option.width <= maxWidth && option.height <= maxHeight &&
                        option.height == option.width * h / w)
            ) {
                if (option.width >= textureViewWidth &&
                    option.height >= textureViewHeight
                ) {
                    bigEnough.add(option)
                } else {
                    notBigEnough.add(option)
                }
            }
        }

        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        return when {
            bigEnough.size > 0 -> {
                Collections.min(bigEnough, CompareSizesByArea())
            }
            notBigEnough.size > 0 -> {
                Collections.max(notBigEnough, CompareSizesByArea())
            }
            else -> {
                // No size passed the filters; an empty choices array throws here.
                choices[0]
            }
        }
    }

    /**
     * Exact double comparison, so only a 4:3 width:height passes, e.g. 1440x1080.
     */
    fun isValidRation(size: Size) = size.width.toDouble() / size.height * RATIO_DEFAULT_WIDTH == RATIO_DEFAULT_HEIGHT


    /**
     * An exact match wins. Otherwise, among sizes at least as wide as expected, the narrowest 4:3
     * one is chosen, else the narrowest such size; if none is wide enough, the widest. E.g.
     * expected width 1000 from 1920x1440, 1280x720 and 1024x768 gives 1024x768.
     */
    fun determineOptimizeSize(
        outputSizes: Array<out Size>,
        expectedSize: Size
    ): Size {
        val exactMatch = outputSizes.firstOrNull {
            it.width == expectedSize.width && it.height == expectedSize.height
        }
        if (exactMatch != null) return exactMatch
        val sorted = outputSizes.sortedBy { it.width }.reversed()
        // An empty array reaches this point, because firstOrNull and sortedBy both accept it.
        if (outputSizes.isEmpty()) {
            throw IllegalStateException("No supported sizes for YUV_420_888")
        }
        var highest = sorted.first()

        // Sizes are widest first, so later qualifying sizes are narrower and overwrite earlier
        // ones; a 4:3 pick is replaced only by another 4:3 size.
        for (size in sorted) {
            val expectedWidth = expectedSize.width
            if (expectedWidth <= size.width) {
                if (isValidRation(size) || !isValidRation(highest)) {
                    highest = size
                }
            }
        }
        return highest
    }

    fun getStillImageSize(
        characteristics: CameraCharacteristics,
        expectedSize: Size
    ): Size {
        val outputSizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(ImageFormat.YUV_420_888)
            .orEmpty()

        // A missing stream configuration map also ends up here.
        if (outputSizes.isEmpty()) {
            throw IllegalStateException("No supported sizes for YUV_420_888")
        }
        return determineOptimizeSize(outputSizes, expectedSize)
    }

    /**
     * Gets the best camera size based on the aspect ratio given
     *
     * @param sizes a list of sizes to compare
     * @param w     the expected width
     * @param h     the expected height
     * @return The best available size
     */
    fun getOptimalSize(sizes: List<Size>?, w: Int, h: Int): Size {
        // Null or empty sizes give Size(w, h). Among sizes within 0.2 of w/h, the one closest in
        // height wins, and ties go to the first. E.g. for 1920x1080, 1440x1080 (1.33) is skipped
        // and 1280x720 (1.78) passes.
        val ASPECT_TOLERANCE = 0.2
        val targetRatio = w.toDouble() / h
        if (sizes == null) return Size(w, h)
        var optimalSize: Size? = null
        var minDiff = Int.MAX_VALUE

        // Try to find an size match aspect ratio and size
        for (size in sizes) {
            val ratio = size.width.toFloat() / size.height
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size
                minDiff = Math.abs(size.height - h)
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Int.MAX_VALUE
            for (size in sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - h)
                }
            }
        }
        return optimalSize ?: Size(w, h)
    }
}
