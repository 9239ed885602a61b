package com.ralvolix.palmistry.ui.chiromancy.camera

import android.app.Activity
import android.graphics.Bitmap

import com.ralvolix.palmistry.util.UtilsColor

import java.io.Closeable
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

import org.tensorflow.lite.Delegate
import org.tensorflow.lite.Interpreter

import timber.log.Timber

/** Abstract base class for image classifier. */
abstract class PalmInterpreter(activity: Activity) {
    /**
     * Runs during base construction, before subclass fields exist, so the size getters must return
     * constants rather than read subclass state.
     */
    private val intValues = IntArray(imageSizeX * imageSizeY)

    private val tfliteOptions = Interpreter.Options()
    private var gpuDelegate: Delegate? = null
    private var tfliteModel: MappedByteBuffer? = null
    protected var tflite: Interpreter? = null
    protected var imgData: ByteBuffer

    init {
        // When no GPU delegate is available, inference runs on the CPU with the thread count set
        // below.
        if (gpuDelegate == null && GpuDelegateHelper.isGpuDelegateAvailable()) {
            gpuDelegate = GpuDelegateHelper.createGpuDelegate()
            tfliteOptions.addDelegate(gpuDelegate)
        }

        tfliteOptions.setUseNNAPI(false)
        tfliteOptions.setNumThreads(3)

        tfliteModel = loadModelFile(activity)
        tflite = Interpreter(tfliteModel!!, tfliteOptions)

        // One float per channel: 1*224*224*3*4 = 602,112 bytes for the hand model and 2,408,448
        // for the 448 model.
        imgData = ByteBuffer.allocateDirect(
            DIM_BATCH_SIZE * imageSizeX * imageSizeY * dimPixelSize * numBytesPerChannel
        )
        // Direct buffers default to big-endian, so native order matches how the interpreter reads
        // the floats.
        imgData.order(ByteOrder.nativeOrder())
        Timber.tag(TAG).d("Created a TensorFlow Lite Image Classifier.")
    }

    /** Runs the model on a bitmap and renders the results as a grayscale bitmap.  */
    internal fun identifyLines(bitmap: Bitmap): Bitmap {
        if (tflite == null) {
            Timber.tag(TAG).e("Image classifier has not been initialized; Skipped.")
        }

        // Scaling first keeps the pixel count equal to the size of intValues, which getPixels
        // fills.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageSizeX, imageSizeY, true)

        convertBitmapToByteBuffer(scaledBitmap)

        val tStart = System.currentTimeMillis()
        runInference()
        val tEnd = System.currentTimeMillis()
        Timber.tag(TAG).d("Timecost to run model inference: ${tEnd - tStart}")

        // resultArray must hold imageSizeX*imageSizeY values, or copyPixelsFromBuffer gets too few
        // pixels for the bitmap.
        val gsImage = resultArray.map {
            UtilsColor.fromFloatToRGB(it, it, it, it)
        }.toIntArray()


        val resultBitmap = Bitmap.createBitmap(
            imageSizeX,
            imageSizeY,
            Bitmap.Config.ARGB_8888
        )
        resultBitmap.copyPixelsFromBuffer(IntBuffer.wrap(gsImage))
        return resultBitmap
    }

    /** Classifies a bitmap and returns the first result.  */
    internal fun identifyHand(bitmap: Bitmap): Float {
        if (tflite == null) {
            Timber.tag(TAG).e("Image classifier has not been initialized; Skipped.")
        }

        convertBitmapToByteBuffer(
            Bitmap.createScaledBitmap(bitmap, imageSizeX, imageSizeY, true)
        )

        val tStart = System.currentTimeMillis()
        runInference()
        val tEnd = System.currentTimeMillis()
        Timber.tag(TAG).d("Timecost to run model inference: ${tEnd - tStart}")

        // For the hand model this is its single score.
        return resultArray[0]
    }

    /** Closes tflite to release resources.  */
    fun close() {
        tflite?.close()
        tflite = null
        (gpuDelegate as? Closeable)?.close()
        gpuDelegate = null
        tfliteModel = null
    }

    /** Memory-map the model file in Assets.  */
    private fun loadModelFile(activity: Activity): MappedByteBuffer {
        // openFd needs the asset to be stored uncompressed.
        val fileDescriptor = activity.assets.openFd(modelPath)
        val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
        val fileChannel = inputStream.channel
        val startOffset = fileDescriptor.startOffset
        val declaredLength = fileDescriptor.declaredLength
        // Maps only the model's byte range within the asset file.
        // The mapping stays valid once the stream and descriptor are closed.
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            .also { inputStream.close(); fileDescriptor.close() }
    }

    /** Writes Image data into a `ByteBuffer`.  */
    private fun convertBitmapToByteBuffer(bitmap: Bitmap) {
        // Rewind so each frame writes from position 0, or a second frame overflows the buffer.
        imgData.rewind()
        bitmap.getPixels(intValues, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Convert the image to floating point.
        intValues.indices.forEach {
            val pixelValue = intValues[it]
            addPixelValue(pixelValue)
        }
    }

    /**
     * Must write exactly dimPixelSize * numBytesPerChannel bytes per pixel, so the buffer is
     * filled exactly.
     */
    protected abstract fun addPixelValue(pixelValue: Int)
    /** Get the image size along the x axis.  */
    abstract val imageSizeX: Int

    /** Get the image size along the y axis.  */
    abstract val imageSizeY: Int

    /** Get the number of channels per pixel.  */
    abstract val dimPixelSize: Int

    protected abstract val modelPath: String
    protected abstract val numBytesPerChannel: Int

    /**
     * Runs inference and stores the results.
     */
    protected abstract fun runInference()

    protected abstract val resultArray: List<Float>

    companion object {
        /** Tag for the log.  */
        private const val TAG = "TfLiteCameraDemo"

        /** Dimensions of inputs.  */
        private const val DIM_BATCH_SIZE = 1
    }

}
