// Stand-in for TensorFlow Lite (org.tensorflow.lite), whose native code does not load on the JVM. It reads the
// model it is given but computes from the input: an RGB float image ([1][h][w][3], values -1..1). An output
// with one value per pixel gets a palm-line map (how much darker each pixel is than its neighbourhood); any
// other output gets the hand score (share of skin-coloured pixels, doubled, at most 1) in every value.
package org.tensorflow.lite

import java.nio.ByteBuffer
import java.nio.ByteOrder

interface Delegate

class Interpreter(model: ByteBuffer, options: Options) {

    class Options {
        val delegates = mutableListOf<Delegate>()
        var numThreads = -1
            private set
        var useNNAPI = false
            private set

        fun addDelegate(delegate: Delegate?) = apply { delegate?.let { delegates += it } }
        fun setNumThreads(numThreads: Int) = apply { this.numThreads = numThreads }
        fun setUseNNAPI(useNNAPI: Boolean) = apply { this.useNNAPI = useNNAPI }
    }

    /** The model's bytes (the stand-in does not run them). */
    private var model: ByteArray? = ByteArray(model.remaining()).also { model.duplicate().get(it) }

    fun run(input: Any, output: Any) {
        checkNotNull(model) { "Internal error: The Interpreter has already been closed." }
        val rgb = (input as ByteBuffer).duplicate().order(ByteOrder.nativeOrder()).apply { rewind() }.asFloatBuffer()
        val pixels = rgb.remaining() / 3
        val r = FloatArray(pixels)
        val g = FloatArray(pixels)
        val b = FloatArray(pixels)
        for (i in 0 until pixels) {
            r[i] = rgb.get(); g[i] = rgb.get(); b[i] = rgb.get()
        }
        val shape = shapeOf(output)
        val values = leaves(output)
        if (values.sumOf { it.size } == pixels && shape.size >= 3) {
            val lines = lineMap(r, g, b, shape[shape.size - 2])
            var i = 0
            values.forEach { leaf -> for (k in leaf.indices) leaf[k] = lines[i++] }
        } else {
            val score = handScore(r, g, b)
            values.forEach { it.fill(score) }
        }
    }

    fun close() {
        model = null
    }

    /** Share of pixels whose colour is skin-like (R > G > B, warm and not grey), doubled and capped at 1. */
    private fun handScore(r: FloatArray, g: FloatArray, b: FloatArray): Float {
        if (r.isEmpty()) return 0f
        var skin = 0
        for (i in r.indices) {
            val red = r[i] * 128 + 128
            val green = g[i] * 128 + 128
            val blue = b[i] * 128 + 128
            val spread = maxOf(red, green, blue) - minOf(red, green, blue)
            if (red > 95 && green > 40 && blue > 20 && spread > 15 && red - green > 15 && red > blue) skin++
        }
        return minOf(1f, 2f * skin / r.size)
    }

    /** Per pixel: how much darker its brightness is than the mean of the 9x9 box around it (0 if lighter). */
    private fun lineMap(r: FloatArray, g: FloatArray, b: FloatArray, width: Int): FloatArray {
        val height = r.size / width
        val luma = FloatArray(r.size) { 0.299f * r[it] + 0.587f * g[it] + 0.114f * b[it] }
        // integral[y][x] = sum of luma above and left of (x, y)
        val integral = DoubleArray((width + 1) * (height + 1))
        for (y in 0 until height) {
            var row = 0.0
            for (x in 0 until width) {
                row += luma[y * width + x]
                integral[(y + 1) * (width + 1) + x + 1] = integral[y * (width + 1) + x + 1] + row
            }
        }
        return FloatArray(r.size) {
            val x = it % width
            val y = it / width
            val x0 = maxOf(0, x - RADIUS)
            val y0 = maxOf(0, y - RADIUS)
            val x1 = minOf(width, x + RADIUS + 1)
            val y1 = minOf(height, y + RADIUS + 1)
            val sum = integral[y1 * (width + 1) + x1] - integral[y0 * (width + 1) + x1] -
                integral[y1 * (width + 1) + x0] + integral[y0 * (width + 1) + x0]
            maxOf(0f, (sum / ((x1 - x0) * (y1 - y0))).toFloat() - luma[it])
        }
    }

    private fun shapeOf(output: Any): List<Int> =
        if (output is Array<*>) listOf(output.size) + (output.firstOrNull()?.let { shapeOf(it) } ?: emptyList())
        else listOf((output as FloatArray).size)

    private fun leaves(output: Any): List<FloatArray> =
        if (output is Array<*>) output.flatMap { leaves(it!!) } else listOf(output as FloatArray)

    companion object {
        private const val RADIUS = 4
    }
}
