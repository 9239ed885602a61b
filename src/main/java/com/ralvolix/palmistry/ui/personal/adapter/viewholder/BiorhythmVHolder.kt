/*
 * Draws one row's points as a filled, smoothed line chart, with month names on the x axis and a
 * fixed 0 to 100 scale on the left. bind restyles the chart, rebuilds its data from the given
 * points and, the first time for this holder, scrolls so the current month sits at the left edge.
 * Zoom and tap highlighting are off, so the user can only pan, seeing at most three months at a
 * time.
 */
package com.ralvolix.palmistry.ui.personal.adapter.viewholder

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.IChartPoint
import com.ralvolix.palmistry.util.chart.PalmLineChart
import com.ralvolix.palmistry.util.ext.getColorByRes
import com.ralvolix.palmistry.util.ext.getDrawableByRes
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.LocalDate
import java.text.DateFormatSymbols
import java.util.Locale

class BiorhythmVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var isScrollToCurrentMonth = true

    fun bind(chartPoints: List<IChartPoint>) {

        // If the inflated layout has no chart view, bind does nothing at all.
        containerView.findViewById<PalmLineChart>(R.id.chart)?.let { chart ->
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)
            chart.setHighlightPerTapEnabled(false)
            chart.legend.isEnabled = false
            chart.description.isEnabled = false
            chart.setXAxisGridColor(chart.getColorByRes(R.color.chart_grid_start_color),
                chart.getColorByRes(R.color.chart_grid_end_color))

            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            // The x axis spans exactly from the first to the last point, so chartPoints must not
            // be empty: first() throws on an empty list.
            chart.xAxis.axisMinimum = chartPoints.first().xValue
            chart.xAxis.axisMaximum = chartPoints.last().xValue
            chart.xAxis.gridLineWidth = BIORHYTHM_GRID_LINE_WIDTH
            chart.xAxis.gridColor = chart.getColorByRes(R.color.chart_life_activity_grid_color)
            chart.xAxis.axisLineColor = chart.getColorByRes(R.color.chart_life_activity_grid_color)
            chart.xAxis.textColor = chart.getColorByRes(R.color.white)
            chart.xAxis.typeface = ResourcesCompat.getFont(chart.context, R.font.lato)
            chart.xAxis.textSize = TEXT_SIZE
            chart.xAxis.setLabelCount(MONTH_AXIS_LABEL_COUNT)
            // Turns an x value into an English short month name: 0 gives Jan, 11 gives Dec, and a
            // fraction such as 2.6 is cut to 2, giving Mar. Java's shortMonths array has a
            // thirteenth, empty entry, so 12 yields an empty label, as does any value outside 0 to
            // 12.
            chart.xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
                if (value in 0f..12f) {
                    DateFormatSymbols(Locale.ENGLISH).shortMonths[value.toInt()]
                } else {
                    EMPTY_STRING
                }
            }

            chart.axisLeft.setDrawGridLines(false)
            chart.axisLeft.setDrawAxisLine(false)
            // The left axis is pinned to 0..100 rather than fitted to the data.
            chart.axisLeft.axisMaximum = AXIS_BIORHYTHM_MAXIMUM
            chart.axisLeft.axisMinimum = AXIS_BIORHYTHM_MINIMUM
            chart.axisLeft.setLabelCount(BIORHYTHM_AXIS_LABEL_COUNT)
            chart.axisLeft.textColor = chart.getColorByRes(R.color.white)

            chart.axisRight.isEnabled = false

            val entries = chartPoints.map { Entry(it.xValue, it.yValue) }
            val dataSet = LineDataSet(entries, EMPTY_STRING)
            dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
            dataSet.setDrawFilled(true)
            dataSet.fillDrawable = chart.getDrawableByRes(R.drawable.fade_whiskey)
            dataSet.setColors(chart.getColorByRes(R.color.whiskey))
            dataSet.setCircleColor(chart.getColorByRes(R.color.whiskey))
            dataSet.setDrawCircleHole(false)
            dataSet.setDrawValues(false)
            dataSet.highLightColor = chart.getColorByRes(R.color.whiskey)
            dataSet.highlightLineWidth = HIGHLIGHT_LINE_WIDTH
            dataSet.circleRadius = CIRCLE_RADIUS
            dataSet.setDrawCircles(false)
            dataSet.setDrawHorizontalHighlightIndicator(false)

            chart.data = LineData(dataSet)
            // Caps the window at three x units, three months, so the rest of the range is reached
            // by panning.
            chart.setVisibleXRangeMaximum(VISIBLE_MONTH_RANGE_MAXIMUM)


            // The flag belongs to the holder, so this scroll runs on its first bind only; a later
            // bind of the same holder keeps the current scroll position instead of jumping back.
            if (isScrollToCurrentMonth) {
                // In March monthOfYear is 3, so x becomes 2, the value the formatter labels Mar.
                containerView.findViewById<PalmLineChart>(R.id.chart).moveViewToX((LocalDate.now().monthOfYear - 1).toFloat())
                isScrollToCurrentMonth = false
            }

            chart.invalidate()
        }

    }

    companion object {
        private const val MONTH_AXIS_LABEL_COUNT = 3
        private const val BIORHYTHM_AXIS_LABEL_COUNT = 2
        private const val AXIS_BIORHYTHM_MAXIMUM = 100f
        private const val AXIS_BIORHYTHM_MINIMUM = 0f
        private const val VISIBLE_MONTH_RANGE_MAXIMUM = 3f
        private const val TEXT_SIZE = 10f
        private const val HIGHLIGHT_LINE_WIDTH = 2f
        private const val CIRCLE_RADIUS = 3f
        private const val BIORHYTHM_GRID_LINE_WIDTH = 0.8f
        private const val EMPTY_STRING = ""
    }
}
