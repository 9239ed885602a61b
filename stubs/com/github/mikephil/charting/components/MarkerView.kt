// Stand-in for MPAndroidChart (com.github.mikephil.charting): a view from a layout, drawn by the chart at the
// selected entry (moved by getOffsetForDrawingAtPoint).
package com.github.mikephil.charting.components

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

open class MarkerView(context: Context, layoutResource: Int) : RelativeLayout(context) {

    /** The chart the marker is drawn on; set it before the chart draws the marker. */
    lateinit var chartView: BarLineChartBase<*>

    init {
        LayoutInflater.from(context).inflate(layoutResource, this)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        measureAndLayout()
    }

    /** Where to draw relative to the entry's point: by default centred above it. */
    open fun getOffsetForDrawingAtPoint(posX: Float, posY: Float) = MPPointF(-width / 2f, -height.toFloat())

    /** Called before each draw with the entry shown; subclasses set their views, then call this. */
    open fun refreshContent(e: Entry?, highlight: Highlight?) = measureAndLayout()

    open fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        canvas.save()
        canvas.translate(posX + offset.x, posY + offset.y)
        draw(canvas)
        canvas.restore()
    }

    private fun measureAndLayout() {
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        measure(unspecified, unspecified)
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
