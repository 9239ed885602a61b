/*
 * An x-axis renderer whose grid lines are drawn either in a solid colour or with a vertical
 * gradient. setGridColor stores the colours, and setupGridPaint applies them before the grid is
 * drawn. An end colour of 0 means no gradient, so a colour whose int value is 0 cannot serve as a
 * gradient end.
 */
package com.ralvolix.palmistry.util.chart

import android.graphics.LinearGradient
import android.graphics.Shader
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class PalmXAxisRenderer(
    private val viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    var startColor = 0
    var endColor = 0

    init {
        // The solid grid colour defaults to the axis line colour.
        startColor = mXAxis.axisLineColor
    }

    fun setGridColor(startColor: Int, endColor: Int? = null) {
        this.startColor = startColor
        this.endColor = endColor ?: 0
    }

    override fun setupGridPaint() {
        if (endColor != 0) {
            // The gradient runs from endColor at the chart's top to startColor at chartHeight.
            // Lines beyond that height keep startColor because of CLAMP.
            mGridPaint.shader = LinearGradient(
                0f,
                0f,
                0f,
                viewPortHandler.chartHeight.toFloat(),
                endColor,
                startColor,
                Shader.TileMode.CLAMP
            )
        } else {
            // The shader is cleared so a gradient from an earlier call does not override the solid
            // colour.
            mGridPaint.shader = null
            mGridPaint.color = startColor
        }
        mGridPaint.strokeWidth = mXAxis.gridLineWidth
        mGridPaint.pathEffect = mXAxis.gridDashPathEffect
    }
}
