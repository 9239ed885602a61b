/*
 * Feeds 448x448 centered RGB floats to a model with a 448x448 one-channel output and rescales that
 * output to 0..1. The base fills imgData through addPixelValue, then calls runInference, which
 * rebuilds linesData in place; identifyLines turns each value into a gray pixel.
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.app.Activity

import timber.log.Timber

class PalmInterpreterLines(activity: Activity) : PalmInterpreter(activity) {

    companion object {
        /** Image mean.  */
        private const val IMAGE_MEAN = 128.0f

        /** Image standard deviation.  */
        private const val IMAGE_STD = 128.0f
    }

    private val linesData = mutableListOf<Float>()

    override val imageSizeX: Int
        get() = 448

    override val imageSizeY: Int
        get() = 448

    override val dimPixelSize: Int
        get() = 3

    override val modelPath: String
        get() = "hand_mv2_448_quant.tflite"

    override val numBytesPerChannel: Int
        get() = 4

    /**
     * Same centering as the hand interpreter: 255 becomes about 0.99 and 0 becomes -1.
     */
    override fun addPixelValue(pixelValue: Int) {
        // Float.
        imgData.putFloat(((((pixelValue shr 16) and 0xFF) - IMAGE_MEAN)/ IMAGE_STD))
        imgData.putFloat(((((pixelValue shr 8) and 0xFF) - IMAGE_MEAN)/ IMAGE_STD))
        imgData.putFloat((((pixelValue and 0xFF) - IMAGE_MEAN)/ IMAGE_STD))
    }

    override val resultArray: List<Float>
        get() = linesData

    override fun runInference() {

        // run writes its output into this [1][448][448][1] array, which is allocated anew on each
        // call.
        val result = Array(1) {
            Array(imageSizeX) { Array(imageSizeY) { FloatArray(1) } }
        }

        val tStart = System.currentTimeMillis()
        tflite?.run(imgData, result)
        val tEnd = System.currentTimeMillis()
        Timber.tag("TfLiteCameraDemo").d("Interpreter: ${tEnd - tStart}")

        // Seeding both extremes from the first element means no sentinel values are needed.
        var maxVal = result[0][0][0][0]
        var minVal = result[0][0][0][0]

        val tStart2 = System.currentTimeMillis()
        // Flattens row by row, outer index first, which is the order in which the base copies
        // pixels into the bitmap.
        val tempList = mutableListOf<Float>()
        (0 until imageSizeX).forEach {
            (0 until imageSizeY).forEach { iy ->
                val value = result[0][it][iy][0]
                tempList.add(value)
                if (value > maxVal) maxVal = value
                if (value < minVal) minVal = value
            }
        }
        val tEnd2 = System.currentTimeMillis()
        Timber.tag("TfLiteCameraDemo").d("Matrix: ${tEnd2 - tStart2}")

        val tStart3 = System.currentTimeMillis()
        // Min-max scaling: with min -2 and max 6, the value 2 becomes (2+2)/8 = 0.5, and the
        // extremes map to exactly 0 and 1.
        linesData.clear()
        linesData.addAll(
            tempList.map {
                (it - minVal) / (maxVal - minVal)
            }
        )
        val tEnd3 = System.currentTimeMillis()
        Timber.tag("TfLiteCameraDemo").d("Lines: ${tEnd3 - tStart3}")

    }

}
