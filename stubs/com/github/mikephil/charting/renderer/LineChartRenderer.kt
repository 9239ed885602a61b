// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws the line data sets (line, fill, circles,
// icons, values) and the highlight lines of selected entries, straight onto the chart's canvas.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import com.github.mikephil.charting.utils.dpToPx

open class LineChartRenderer(
    protected val mChart: LineDataProvider,
    protected val mAnimator: ChartAnimator,
    protected val mViewPortHandler: ViewPortHandler
) {
    protected val mRenderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val mHighlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    protected val mValuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = dpToPx(9f)
    }

    open fun drawData(c: Canvas) {
        mChart.getLineData().dataSets.forEach { if (it.values.isNotEmpty()) drawDataSet(c, it) }
    }

    protected open fun drawDataSet(c: Canvas, set: ILineDataSet) {
        // The chart animator's phases are never applied, so every entry is drawn at full position;
        // the library scales drawing by its x and y phases.
        val trans = mChart.getTransformer(set.axisDependency)
        val xs = set.values.map { trans.pixelX(it.x) }
        val ys = set.values.map { trans.pixelY(it.y) }
        val line = Path().apply { moveTo(xs[0], ys[0]) }
        for (i in 1 until xs.size) {
            // Every mode other than CUBIC_BEZIER draws straight segments here; the library also
            // draws STEPPED and HORIZONTAL_BEZIER their own ways.
            if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                // control points along the neighbours' direction, a fifth of the way
                val p = maxOf(i - 2, 0)
                val n = minOf(i + 1, xs.size - 1)
                line.cubicTo(
                    xs[i - 1] + (xs[i] - xs[p]) * CUBIC_INTENSITY, ys[i - 1] + (ys[i] - ys[p]) * CUBIC_INTENSITY,
                    xs[i] - (xs[n] - xs[i - 1]) * CUBIC_INTENSITY, ys[i] - (ys[n] - ys[i - 1]) * CUBIC_INTENSITY,
                    xs[i], ys[i]
                )
            } else line.lineTo(xs[i], ys[i])
        }
        if (set.isDrawFilled) {
            val fill = Path(line).apply {
                lineTo(xs.last(), mViewPortHandler.contentBottom())
                lineTo(xs[0], mViewPortHandler.contentBottom())
                close()
            }
            val drawable = set.fillDrawable
            if (drawable != null) {
                c.save()
                c.clipPath(fill)
                val r = mViewPortHandler.contentRect
                drawable.setBounds(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt())
                drawable.draw(c)
                c.restore()
            } else {
                mRenderPaint.style = Paint.Style.FILL
                mRenderPaint.color = set.fillColor
                mRenderPaint.alpha = FILL_ALPHA
                c.drawPath(fill, mRenderPaint)
            }
        }
        mRenderPaint.style = Paint.Style.STROKE
        mRenderPaint.color = set.color
        mRenderPaint.strokeWidth = set.lineWidth
        c.drawPath(line, mRenderPaint)

        mRenderPaint.style = Paint.Style.FILL
        set.values.forEachIndexed { i, entry ->
            if (set.isDrawCirclesEnabled) {
                mRenderPaint.color = set.circleColor
                c.drawCircle(xs[i], ys[i], set.circleRadius, mRenderPaint)
                if (set.isDrawCircleHole) {
                    // The hole is fixed at white and half the radius here; the library reads each
                    // set's hole colour and hole radius.
                    mRenderPaint.color = Color.WHITE
                    c.drawCircle(xs[i], ys[i], set.circleRadius / 2, mRenderPaint)
                }
            }
            entry.icon?.let {
                val w = it.intrinsicWidth / 2
                val h = it.intrinsicHeight / 2
                it.setBounds(xs[i].toInt() - w, ys[i].toInt() - h, xs[i].toInt() + w, ys[i].toInt() + h)
                it.draw(c)
            }
            if (set.isDrawValues) {
                // Values use the line colour and "%.1f" here; the library takes the set's value
                // text colour and value formatter.
                mValuePaint.color = set.color
                c.drawText("%.1f".format(entry.y), xs[i], ys[i] - set.circleRadius - mValuePaint.descent(), mValuePaint)
            }
        }
    }

    /** Draws the highlight lines of each selected entry and notes where the entry was drawn. */
    open fun drawHighlighted(c: Canvas, indices: List<Highlight>) {
        for (h in indices) {
            val set = mChart.getLineData().dataSets.getOrNull(h.dataSetIndex) ?: continue
            if (!set.isHighlightEnabled) continue
            val trans = mChart.getTransformer(set.axisDependency)
            h.drawX = trans.pixelX(h.x)
            h.drawY = trans.pixelY(h.y)
            drawHighlightLines(c, h.drawX, h.drawY, set)
        }
    }

    protected open fun drawHighlightLines(c: Canvas, x: Float, y: Float, set: ILineScatterCandleRadarDataSet<*>) {
        mHighlightPaint.color = set.highLightColor
        mHighlightPaint.strokeWidth = set.highlightLineWidth
        mHighlightPaint.pathEffect = set.dashPathEffectHighlight
        if (set.isVerticalHighlightIndicatorEnabled)
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint)
        if (set.isHorizontalHighlightIndicatorEnabled)
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint)
    }

    /** Nothing is cached in a bitmap here (drawing goes straight to the canvas), so there is nothing to free. */
    fun releaseBitmap() {}

    companion object {
        /**
         * Fixed for every set here; the library reads each data set's cubic intensity (default
         * 0.2) and fill alpha.
         */
        private const val CUBIC_INTENSITY = 0.2f
        private const val FILL_ALPHA = 85
    }
}
