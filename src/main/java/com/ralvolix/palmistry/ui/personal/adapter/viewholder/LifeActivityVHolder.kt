/*
 * Draws a single-line chart of chart points in a RecyclerView row, with a fixed 0 to 100 vertical
 * range and year labels every five years around the current year. bind styles the chart and its
 * axes, turns each point into an Entry, wraps them in one filled LineDataSet, attaches a marker
 * and a selection listener, then sets the data and redraws. getXLabelYears supplies the only years
 * the x-axis formatter prints.
 */
package com.ralvolix.palmistry.ui.personal.adapter.viewholder

import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.IChartPoint
import com.ralvolix.palmistry.util.chart.PalmLineChart
import com.ralvolix.palmistry.util.chart.PalmMarkerView
import com.ralvolix.palmistry.util.ext.getColorByRes
import com.ralvolix.palmistry.util.ext.getDrawableByRes
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import kotlinx.android.extensions.LayoutContainer

import org.joda.time.LocalDate

class LifeActivityVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    companion object {
        private const val TEXT_SIZE = 10f
        private const val CIRCLE_RADIUS = 3f
        private const val HIGHLIGHT_LINE_WIDTH = 1f
        private const val AXIS_ACTIVITY_MINIMUM = 0f
        private const val AXIS_ACTIVITY_MAXIMUM = 100f
    }

    fun bind(chartPoints: List<IChartPoint>) {
        // Returns without doing anything if the layout has no chart view.
        val chart = containerView.findViewById<PalmLineChart>(R.id.chart) ?: return

        // Disable legend
        chart.legend.isEnabled = false

        // Disable description
        chart.description.isEnabled = false

        // Disable zoom
        chart.isScaleEnabled = false

        chart.setXAxisGridColor(
            startColor = chart.getColorByRes(R.color.chart_grid_start_color),
            endColor = chart.getColorByRes(R.color.chart_grid_end_color)
        )
        // Computed once per bind; the formatter below captures this list.
        val xLabelValues = getXLabelYears()
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.axisLineColor = chart.getColorByRes(R.color.chart_life_activity_grid_color)
        // The range comes from the first and last entries of the list, not from the smallest and
        // largest x, so chartPoints must be non-empty: first() and last() throw on an empty list.
        chart.xAxis.axisMinimum = chartPoints.first().xValue
        chart.xAxis.axisMaximum = chartPoints.last().xValue
        chart.xAxis.textColor = chart.getColorByRes(R.color.white)
        chart.xAxis.textSize = TEXT_SIZE
        chart.xAxis.typeface = ResourcesCompat.getFont(chart.context, R.font.lato)
        // Asks for one label position per point; the formatter then blanks every position except
        // the chosen years.
        chart.xAxis.labelCount = chartPoints.size
        chart.xAxis.valueFormatter =
            IAxisValueFormatter { value: Float, _: AxisBase? ->
                if (value in xLabelValues) {
                    value.toInt().toString()
                } else {
                    ""
                }
            }

        val leftAxis = chart.axisLeft
        // The left axis is hidden but still fixes the vertical scale at 0 to 100, so point heights
        // don't rescale with the data.
        leftAxis.isEnabled = false
        leftAxis.axisMaximum = AXIS_ACTIVITY_MAXIMUM
        leftAxis.axisMinimum = AXIS_ACTIVITY_MINIMUM

        chart.axisRight.isEnabled = false

        val values = ArrayList<Entry>()
        chartPoints.forEach {
            values.add(Entry(it.xValue, it.yValue))
        }

        // Create marker view
        val marker = PalmMarkerView(chart.context, R.layout.view_palm_chart_marker)
        marker.chartView = chart
        chart.marker = marker

        // The label is empty because the legend is disabled above.
        val lineDataSet = LineDataSet(values, "")
        lineDataSet.run {
            isDrawFilled = true
            highlightLineWidth = HIGHLIGHT_LINE_WIDTH
            highLightColor = chart.getColorByRes(R.color.whiskey)
            fillDrawable = chart.getDrawableByRes(R.drawable.fade_whiskey)
            circleRadius = CIRCLE_RADIUS
            color = chart.getColorByRes(R.color.whiskey)
            setCircleColor(chart.getColorByRes(R.color.whiskey))
            isDrawCircleHole = false
            isDrawValues = false
            isDrawHorizontalHighlightIndicator = false
        }

        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry?, h: Highlight?) {
                // Clearing every entry's icon before setting the selected one leaves at most one
                // entry marked; onNothingSelected does nothing, so the last icon stays in place.
                lineDataSet.values.forEach {
                    it?.icon = null
                }
                entry?.icon = chart.getDrawableByRes(R.drawable.ic_chart_selected_circle)
            }

            override fun onNothingSelected() {}
        })

        val dataSets = arrayOf<ILineDataSet>(lineDataSet)
        val lineData = LineData(*dataSets)
        chart.data = lineData
        // Forces a redraw with the new data and settings.
        chart.invalidate()
    }

    /**
     * The years come from the device's current date, so the labels shift when the year changes.
     */
    private fun getXLabelYears(): List<Float> {
        val year = LocalDate.now().year
        return listOf(
            year - 10f,
            year - 5f,
            year.toFloat(),
            year + 5f,
            year + 10f
        )
    }
}
