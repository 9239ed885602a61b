/*
 * Supplies the base interpreter with a 224x224 three-channel float input and a single-score
 * output. The base class calls addPixelValue once per scaled pixel to fill imgData, then calls
 * runInference, and identifyHand reads the score back as resultArray[0].
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.app.Activity

import timber.log.Timber

class PalmInterpreterHand(activity: Activity) : PalmInterpreter(activity) {

    companion object {
        /** Image mean.  */
        private const val IMAGE_MEAN = 128.0f

        /** Image standard deviation.  */
        private const val IMAGE_STD = 128.0f
    }

    private val scores = mutableListOf<Float>()

    /**
     * Sizes are plain getters that return constants, so the base constructor can read them before
     * this class's fields are initialized.
     */
    override val imageSizeX: Int
        get() = 224

    override val imageSizeY: Int
        get() = 224

    override val dimPixelSize: Int
        get() = 3

    override val modelPath: String
        get() = "hand_not_hand_v6.tflite"

    override val numBytesPerChannel: Int
        get() = 4

    /**
     * Maps each 0..255 channel to (c-128)/128; e.g. pixel 0xFF804000 gives 0.0, -0.5, -1.0 in red,
     * green, blue order.
     */
    override fun addPixelValue(pixelValue: Int) {
        // Float.
        imgData.putFloat(((((pixelValue shr 16) and 0xFF) - IMAGE_MEAN)/ IMAGE_STD))
        imgData.putFloat(((((pixelValue shr 8) and 0xFF) - IMAGE_MEAN)/ IMAGE_STD))
        imgData.putFloat((((pixelValue and 0xFF) - IMAGE_MEAN)/ IMAGE_STD))
    }

    override val resultArray: List<Float>
        get() = scores

    override fun runInference() {

        val result = Array(1) { FloatArray(1) }

        val tStart = System.currentTimeMillis()
        tflite?.run(imgData, result)
        val tEnd = System.currentTimeMillis()

        // Clearing first keeps exactly one score in the list.
        scores.clear()
        scores.add(result[0][0])

        Timber.tag("TfLiteCameraDemo").d("Interpreter: ${tEnd - tStart}")
        Timber.tag("TfLiteCameraDemo").d("Result: ${result[0][0]}")
    }

}
