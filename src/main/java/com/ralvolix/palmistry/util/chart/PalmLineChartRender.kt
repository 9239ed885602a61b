/*
 * A line renderer that changes how a highlighted point's crosshair is drawn. Below the point, the
 * vertical line keeps the dataset's highlight colour, width and dash. From the point up to the
 * content top it is a thin white line. The horizontal line spans the full content width through
 * the point. One shared paint is used, so each step relies on whatever settings the previous step
 * left on it.
 */
package com.ralvolix.palmistry.util.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class PalmLineChartRender(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {
    override fun drawHighlightLines(c: Canvas, x: Float, y: Float, set: ILineScatterCandleRadarDataSet<*>) {
        val path = Path()
        // Paint settings are reapplied on each call because the white override below persists on
        // the shared paint.
        mHighlightPaint.color = set.highLightColor
        mHighlightPaint.strokeWidth = set.highlightLineWidth
        mHighlightPaint.pathEffect = set.dashPathEffectHighlight

        // draw vertical highlight lines
        if (set.isVerticalHighlightIndicatorEnabled) {

            // Screen y grows downward, so this segment runs from the content bottom up to the
            // point.
            path.reset()
            path.moveTo(x, mViewPortHandler.contentBottom())
            path.lineTo(x, y)
            c.drawPath(path, mHighlightPaint)

            // draw a thin white line from the point up to the top of the content
            mHighlightPaint.color = Color.WHITE
            mHighlightPaint.strokeWidth = 0.5f

            // The path is reused, so it is reset first; otherwise the earlier segment would be
            // drawn again.
            path.reset()
            path.moveTo(x, y)
            path.lineTo(x, mViewPortHandler.contentTop())
            c.drawPath(path, mHighlightPaint)
        }

        // draw horizontal highlight lines
        if (set.isHorizontalHighlightIndicatorEnabled) {
            // When the vertical indicator is enabled, this line inherits the white 0.5 paint set
            // above.
            path.reset()
            path.moveTo(mViewPortHandler.contentLeft(), y)
            path.lineTo(mViewPortHandler.contentRight(), y)
            c.drawPath(path, mHighlightPaint)
        }
    }
}
