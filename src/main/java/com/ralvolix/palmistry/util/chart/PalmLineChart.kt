/*
 * A line chart built on the library's bar-line base that swaps in custom renderers. The base
 * constructors call init, which replaces the line renderer with PalmLineChartRender for split
 * highlight lines and the x-axis renderer with PalmXAxisRenderer for gradient grid lines. Callers
 * then set grid colours through this chart.
 */
package com.ralvolix.palmistry.util.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.LineChartRenderer

class PalmLineChart : BarLineChartBase<LineData>, LineDataProvider {
    override fun init() {
        super.init()
        // init runs from the base constructors, so both renderers are replaced before anything is
        // drawn.
        mRenderer = PalmLineChartRender(this, mAnimator, mViewPortHandler)
        mXAxisRenderer = PalmXAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT))
    }

    override fun getLineData(): LineData = mData

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDetachedFromWindow() {
        // Frees the renderer's cached drawing bitmap when the view leaves the window.
        if (mRenderer != null && mRenderer is LineChartRenderer) {
            (mRenderer as LineChartRenderer).releaseBitmap()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Does nothing unless the x-axis renderer is a PalmXAxisRenderer. A null endColor gives a
     * solid grid colour.
     */
    fun setXAxisGridColor(startColor: Int, endColor: Int? = null) {
        (mXAxisRenderer as? PalmXAxisRenderer)?.apply {
            setGridColor(startColor, endColor)
        }
    }
}
