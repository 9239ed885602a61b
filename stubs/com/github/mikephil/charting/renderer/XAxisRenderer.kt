// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws the x axis (grid lines, axis line, labels)
// for the visible x range.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

open class XAxisRenderer(
    protected val mViewPortHandler: ViewPortHandler,
    protected val mXAxis: XAxis,
    protected val mTrans: Transformer
) {
    protected val mGridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    protected val mAxisLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    protected val mAxisLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    private var labels = emptyList<Float>()

    /** Picks the labels for the visible range min..max. */
    open fun computeAxis(min: Float, max: Float) {
        labels = mXAxis.labels(min, max)
    }

    /** Height the labels take below (or above) the content. */
    open fun labelSpace(): Float {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return 0f
        setupLabelPaint()
        return mAxisLabelPaint.fontSpacing + mXAxis.yOffset
    }

    protected open fun setupGridPaint() {
        mGridPaint.color = mXAxis.gridColor
        mGridPaint.strokeWidth = mXAxis.gridLineWidth
        mGridPaint.pathEffect = mXAxis.gridDashPathEffect
    }

    private fun setupLabelPaint() {
        mAxisLabelPaint.color = mXAxis.textColor
        mAxisLabelPaint.textSize = mXAxis.textSize
        mAxisLabelPaint.typeface = mXAxis.typeface
    }

    open fun renderGridLines(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawGridLinesEnabled) return
        setupGridPaint()
        for (value in labels) {
            val x = mTrans.pixelX(value)
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint)
        }
    }

    open fun renderAxisLine(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawAxisLineEnabled) return
        mAxisLinePaint.color = mXAxis.axisLineColor
        mAxisLinePaint.strokeWidth = mXAxis.axisLineWidth
        val y = if (mXAxis.position == XAxis.XAxisPosition.BOTTOM) mViewPortHandler.contentBottom()
        else mViewPortHandler.contentTop()
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint)
    }

    open fun renderAxisLabels(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        setupLabelPaint()
        // Any position other than BOTTOM is drawn above the content here; the library also handles
        // BOTH_SIDED and the two INSIDE positions.
        val y = if (mXAxis.position == XAxis.XAxisPosition.BOTTOM)
            mViewPortHandler.contentBottom() + mXAxis.yOffset - mAxisLabelPaint.ascent()
        else mViewPortHandler.contentTop() - mXAxis.yOffset - mAxisLabelPaint.descent()
        for (value in labels) c.drawText(mXAxis.format(value), mTrans.pixelX(value), y, mAxisLabelPaint)
    }
}
