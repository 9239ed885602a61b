// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's size and content area, the mapping of
// values to pixels, and a point.
package com.github.mikephil.charting.utils

import android.content.res.Resources
import android.graphics.RectF

internal fun dpToPx(dp: Float) = dp * Resources.getSystem().displayMetrics.density

class MPPointF(var x: Float = 0f, var y: Float = 0f)

class ViewPortHandler {
    val contentRect = RectF()
    var chartWidth = 0f
        private set
    var chartHeight = 0f
        private set

    fun setChartDimens(width: Float, height: Float) {
        chartWidth = width
        chartHeight = height
    }

    fun restrainViewPort(offsetLeft: Float, offsetTop: Float, offsetRight: Float, offsetBottom: Float) =
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom)

    fun contentLeft() = contentRect.left
    fun contentTop() = contentRect.top
    fun contentRight() = contentRect.right
    fun contentBottom() = contentRect.bottom
    fun contentWidth() = contentRect.width()
    fun contentHeight() = contentRect.height()
}

/** Maps the visible value ranges onto the content area (y grows upwards). */
class Transformer(private val viewPortHandler: ViewPortHandler) {
    private var xMin = 0f
    private var xRange = 1f
    private var yMin = 0f
    private var yRange = 1f

    fun prepare(xMin: Float, xRange: Float, yMin: Float, yRange: Float) {
        this.xMin = xMin
        this.xRange = if (xRange > 0f) xRange else 1f
        this.yMin = yMin
        this.yRange = if (yRange > 0f) yRange else 1f
    }

    /**
     * No zoom or pan applies here, unlike the library's Transformer, which also maps through the
     * view port's touch matrix.
     */
    fun pixelX(x: Float) = viewPortHandler.contentLeft() + (x - xMin) / xRange * viewPortHandler.contentWidth()

    fun pixelY(y: Float) = viewPortHandler.contentBottom() - (y - yMin) / yRange * viewPortHandler.contentHeight()

    fun valueX(pixelX: Float) =
        xMin + (pixelX - viewPortHandler.contentLeft()) / viewPortHandler.contentWidth() * xRange
}
