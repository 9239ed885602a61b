// Stand-in for MPAndroidChart (com.github.mikephil.charting): a line chart view. It maps its data through the
// transformers onto the content area and draws x-axis grid/line/labels, y-axis labels, the data sets (through
// its renderer, which a subclass sets in init()), the selected entry's highlight and the marker. A tap selects
// the nearest entry (again: clears it); a horizontal drag scrolls when only part of the x range is visible.
// There is no pinch zoom, legend or description (the app turns them off).
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.github.mikephil.charting.utils.dpToPx
import kotlin.math.abs

abstract class BarLineChartBase<T : LineData> : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    protected lateinit var mData: T
    protected val mViewPortHandler = ViewPortHandler()
    protected val mAnimator = ChartAnimator()
    protected var mRenderer: LineChartRenderer? = null
    protected lateinit var mXAxisRenderer: XAxisRenderer

    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    val legend = Legend()
    val description = Description()
    val viewPortHandler get() = mViewPortHandler
    var marker: MarkerView? = null

    private val leftTransformer = Transformer(mViewPortHandler)
    private val rightTransformer = Transformer(mViewPortHandler)
    private val yLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val yLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var listener: OnChartValueSelectedListener? = null
    private var highlighted: Highlight? = null
    private var highlightPerTap = true
    private var scaleXEnabled = true
    private var scaleYEnabled = true
    private var visibleXRangeMaximum = Float.MAX_VALUE
    private var lowestVisibleX = Float.NEGATIVE_INFINITY
    private var visibleXRange = 1f
    private var touchX = 0f
    private var dragging = false

    init {
        init()
    }

    protected open fun init() {
        mXAxisRenderer = XAxisRenderer(mViewPortHandler, xAxis, leftTransformer)
    }

    var data: T?
        get() = if (::mData.isInitialized) mData else null
        set(value) {
            // A null value is ignored here, so the chart keeps showing its previous data; in
            // MPAndroidChart, setData(null) clears the data and the chart then shows its no-data
            // state.
            if (value == null) return
            mData = value
            highlighted = null
            invalidate()
        }

    /** Pinch zoom is not offered; the flags are kept. */
    var isScaleEnabled: Boolean
        get() = scaleXEnabled && scaleYEnabled
        set(enabled) {
            scaleXEnabled = enabled
            scaleYEnabled = enabled
        }

    fun setScaleXEnabled(enabled: Boolean) {
        scaleXEnabled = enabled
    }

    fun setScaleYEnabled(enabled: Boolean) {
        scaleYEnabled = enabled
    }

    fun setHighlightPerTapEnabled(enabled: Boolean) {
        highlightPerTap = enabled
    }

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) {
        listener = l
    }

    fun getTransformer(which: YAxis.AxisDependency) =
        if (which == YAxis.AxisDependency.LEFT) leftTransformer else rightTransformer

    /** At most [maxXRange] of the x axis is shown at once; the rest is reached by dragging. */
    fun setVisibleXRangeMaximum(maxXRange: Float) {
        visibleXRangeMaximum = maxXRange
        invalidate()
    }

    /** Scrolls so that the visible range starts at [xValue]. */
    fun moveViewToX(xValue: Float) {
        lowestVisibleX = xValue
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewPortHandler.setChartDimens(w.toFloat(), h.toFloat())
    }

    /** Axis ranges from the data, the content area inside the labels, and the value-to-pixel mapping. */
    private fun prepare(data: T) {
        xAxis.calculate(data.xMin, data.xMax)
        axisLeft.calculate(data.yMin(YAxis.AxisDependency.LEFT), data.yMax(YAxis.AxisDependency.LEFT))
        axisRight.calculate(data.yMin(YAxis.AxisDependency.RIGHT), data.yMax(YAxis.AxisDependency.RIGHT))
        val fullRange = xAxis.axisMaximum - xAxis.axisMinimum
        visibleXRange = minOf(visibleXRangeMaximum, fullRange)
        lowestVisibleX = lowestVisibleX.coerceIn(xAxis.axisMinimum, xAxis.axisMaximum - visibleXRange)

        val xLabels = mXAxisRenderer.labelSpace()
        val bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
        // at least 15dp at the sides, so that the first and last x labels are not cut off
        mViewPortHandler.restrainViewPort(
            maxOf(ySpace(axisLeft), dpToPx(15f)), if (bottom) dpToPx(10f) else xLabels,
            maxOf(ySpace(axisRight), dpToPx(15f)), if (bottom) xLabels else dpToPx(10f)
        )
        for (axis in listOf(axisLeft, axisRight)) getTransformer(axis.axisDependency).prepare(
            lowestVisibleX, visibleXRange, axis.axisMinimum, axis.axisMaximum - axis.axisMinimum
        )
        mXAxisRenderer.computeAxis(lowestVisibleX, lowestVisibleX + visibleXRange)
    }

    private fun ySpace(axis: YAxis): Float {
        if (!axis.isEnabled || !axis.isDrawLabelsEnabled) return 0f
        setupYLabelPaint(axis)
        val widest = axis.labels(axis.axisMinimum, axis.axisMaximum)
            .maxOfOrNull { yLabelPaint.measureText(axis.format(it)) }
        return (widest ?: 0f) + 2 * axis.xOffset
    }

    private fun setupYLabelPaint(axis: YAxis) {
        yLabelPaint.color = axis.textColor
        yLabelPaint.textSize = axis.textSize
        yLabelPaint.typeface = axis.typeface
        yLabelPaint.textAlign =
            if (axis.axisDependency == YAxis.AxisDependency.LEFT) Paint.Align.RIGHT else Paint.Align.LEFT
    }

    private fun drawYAxis(c: Canvas, axis: YAxis) {
        if (!axis.isEnabled) return
        val trans = getTransformer(axis.axisDependency)
        val left = axis.axisDependency == YAxis.AxisDependency.LEFT
        val edge = if (left) mViewPortHandler.contentLeft() else mViewPortHandler.contentRight()
        val labels = axis.labels(axis.axisMinimum, axis.axisMaximum)
        if (axis.isDrawGridLinesEnabled) {
            yLinePaint.color = axis.gridColor
            yLinePaint.strokeWidth = axis.gridLineWidth
            yLinePaint.pathEffect = axis.gridDashPathEffect
            for (value in labels) {
                val y = trans.pixelY(value)
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, yLinePaint)
            }
        }
        if (axis.isDrawAxisLineEnabled) {
            yLinePaint.color = axis.axisLineColor
            yLinePaint.strokeWidth = axis.axisLineWidth
            yLinePaint.pathEffect = null
            c.drawLine(edge, mViewPortHandler.contentTop(), edge, mViewPortHandler.contentBottom(), yLinePaint)
        }
        if (axis.isDrawLabelsEnabled) {
            setupYLabelPaint(axis)
            val x = if (left) edge - axis.xOffset else edge + axis.xOffset
            for (value in labels) {
                val y = trans.pixelY(value) - (yLabelPaint.ascent() + yLabelPaint.descent()) / 2
                c.drawText(axis.format(value), x, y, yLabelPaint)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = data ?: return
        prepare(data)
        mXAxisRenderer.renderGridLines(canvas)
        drawYAxis(canvas, axisLeft)
        drawYAxis(canvas, axisRight)
        canvas.save()
        canvas.clipRect(mViewPortHandler.contentRect)
        mRenderer?.drawData(canvas)
        val highlight = highlighted
        if (highlight != null) mRenderer?.drawHighlighted(canvas, listOf(highlight))
        canvas.restore()
        mXAxisRenderer.renderAxisLine(canvas)
        mXAxisRenderer.renderAxisLabels(canvas)
        val marker = marker
        if (marker != null && highlight != null && mRenderer != null &&
            highlight.x in lowestVisibleX..lowestVisibleX + visibleXRange
        ) {
            val entry = data.dataSets[highlight.dataSetIndex].values
                .first { it.x == highlight.x && it.y == highlight.y }
            marker.refreshContent(entry, highlight)
            marker.draw(canvas, highlight.drawX, highlight.drawY)
        }
    }

    /**
     * Only a tap and a one-finger horizontal drag are handled here; a drag stops as soon as the
     * finger lifts. MPAndroidChart by default also zooms on a double tap and keeps scrolling with
     * deceleration after a fling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val data = data ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val canScroll = visibleXRange < xAxis.axisMaximum - xAxis.axisMinimum
                if (canScroll && (dragging || abs(event.x - touchX) > ViewConfiguration.get(context).scaledTouchSlop)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    moveViewToX(lowestVisibleX - (event.x - touchX) / mViewPortHandler.contentWidth() * visibleXRange)
                    touchX = event.x
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging && highlightPerTap) highlightNearest(data, event.x)
                performClick()
            }
        }
        return true
    }

    private fun highlightNearest(data: T, pixelX: Float) {
        val x = leftTransformer.valueX(pixelX)
        val nearest = data.dataSets.flatMapIndexed { i, set -> set.values.map { i to it } }
            .minByOrNull { abs(it.second.x - x) } ?: return
        val (index, entry) = nearest
        val current = highlighted
        if (current != null && current.dataSetIndex == index && current.x == entry.x) {
            highlighted = null
            listener?.onNothingSelected()
        } else {
            val highlight = Highlight(entry.x, entry.y, index)
            highlighted = highlight
            listener?.onValueSelected(entry, highlight)
        }
        invalidate()
    }
}
