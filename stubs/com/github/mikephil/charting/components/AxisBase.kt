// Stand-in for MPAndroidChart (com.github.mikephil.charting): chart components and axes. Sizes are given in dp,
// as in the library, and kept in pixels. Legend and description are not drawn (the app turns both off).
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.utils.dpToPx
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

abstract class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
    var typeface: Typeface? = null
    var textSize = dpToPx(10f)
        set(value) { field = dpToPx(value) }
    var xOffset = dpToPx(5f)
    var yOffset = dpToPx(5f)
}

class Legend : ComponentBase()

class Description : ComponentBase()

abstract class AxisBase : ComponentBase() {
    var gridColor = Color.GRAY
    var gridLineWidth = dpToPx(1f)
        set(value) { field = dpToPx(value) }
    var gridDashPathEffect: DashPathEffect? = null
    var axisLineColor = Color.GRAY
    var axisLineWidth = dpToPx(1f)
        set(value) { field = dpToPx(value) }
    var valueFormatter: IAxisValueFormatter? = null
    var isDrawGridLinesEnabled = true
        private set
    var isDrawAxisLineEnabled = true
        private set
    var isDrawLabelsEnabled = true

    /** How many labels to aim at; the step between them is rounded to 1, 2 or 5 times a power of ten. */
    var labelCount = 6

    @JvmName("changeLabelCount")
    fun setLabelCount(count: Int) {
        labelCount = count
    }

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        isDrawAxisLineEnabled = enabled
    }

    private var customMinimum: Float? = null
    private var customMaximum: Float? = null
    private var minimum = 0f
    private var maximum = 0f

    /** The axis range: as set, else the data's (see [calculate]). */
    var axisMinimum: Float
        get() = minimum
        set(value) {
            minimum = value
            customMinimum = value
        }
    var axisMaximum: Float
        get() = maximum
        set(value) {
            maximum = value
            customMaximum = value
        }

    internal fun calculate(dataMin: Float, dataMax: Float) {
        minimum = customMinimum ?: dataMin
        maximum = customMaximum ?: dataMax
        if (minimum == maximum) {
            minimum -= 1f
            maximum += 1f
        }
    }

    /** Label values within min..max: whole multiples of a round step near (max - min) / labelCount. */
    internal fun labels(min: Float, max: Float): List<Float> {
        if (labelCount <= 0 || max <= min) return emptyList()
        val raw = (max - min) / labelCount
        val magnitude = 10.0.pow(floor(log10(raw.toDouble()))).toFloat()
        val step = listOf(1f, 2f, 5f, 10f).map { it * magnitude }.first { it >= raw * 0.999f }
        val first = ceil(min / step) * step
        return generateSequence(first) { it + step }.takeWhile { it <= max + step * 1e-3f }.toList()
    }

    internal fun format(value: Float): String =
        valueFormatter?.getFormattedValue(value, this)
            ?: if (value == value.toInt().toFloat()) value.toInt().toString() else "%.1f".format(value)
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
