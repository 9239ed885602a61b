// Stand-in for MPAndroidChart (com.github.mikephil.charting): entries, line data sets and the chart's data.
// Sizes given to a data set are in dp, as in the library, and are kept in pixels.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.dpToPx

open class Entry(var x: Float, var y: Float) {
    /** Drawn centred on the entry's point. */
    var icon: Drawable? = null
}

/** [values] must be ordered by x. */
class LineDataSet(override val values: List<Entry>, val label: String) : ILineDataSet {

    /**
     * Only two modes exist here; MPAndroidChart's LineDataSet.Mode also has STEPPED and
     * HORIZONTAL_BEZIER.
     */
    enum class Mode { LINEAR, CUBIC_BEZIER }

    override var axisDependency = YAxis.AxisDependency.LEFT
    override var mode = Mode.LINEAR
    override var color = Color.rgb(140, 234, 255)
    override var lineWidth = dpToPx(1f)
        set(value) { field = dpToPx(value) }
    override var isDrawFilled = false
    override var fillDrawable: Drawable? = null
    override var fillColor = Color.rgb(140, 234, 255)
    override var circleRadius = dpToPx(4f)
        set(value) { field = dpToPx(value) }
    override var circleColor = color
        private set
    override var isDrawCirclesEnabled = true
        private set
    override var isDrawCircleHole = true
    override var isDrawValues = true
    override var isHighlightEnabled = true
    override var highLightColor = Color.rgb(255, 187, 115)
    override var highlightLineWidth = dpToPx(0.5f)
        set(value) { field = dpToPx(value) }
    override var dashPathEffectHighlight: DashPathEffect? = null
    var isDrawVerticalHighlightIndicator = true
    var isDrawHorizontalHighlightIndicator = true
    override val isVerticalHighlightIndicatorEnabled get() = isDrawVerticalHighlightIndicator
    override val isHorizontalHighlightIndicatorEnabled get() = isDrawHorizontalHighlightIndicator

    /** The line takes the first colour (one line, one colour). */
    fun setColors(vararg colors: Int) {
        colors.firstOrNull()?.let { color = it }
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    @JvmName("drawFilled")
    fun setDrawFilled(enabled: Boolean) {
        isDrawFilled = enabled
    }

    @JvmName("drawCircleHole")
    fun setDrawCircleHole(enabled: Boolean) {
        isDrawCircleHole = enabled
    }

    @JvmName("drawValues")
    fun setDrawValues(enabled: Boolean) {
        isDrawValues = enabled
    }

    @JvmName("drawHorizontalHighlightIndicator")
    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) {
        isDrawHorizontalHighlightIndicator = enabled
    }
}

class LineData(vararg dataSets: ILineDataSet) {
    val dataSets = dataSets.toList()

    private val entries get() = dataSets.flatMap { it.values }
    val xMin get() = entries.minOfOrNull { it.x } ?: 0f
    val xMax get() = entries.maxOfOrNull { it.x } ?: 0f

    /**
     * An axis that no data set depends on gets 0 here (see also yMax); MPAndroidChart's ChartData
     * instead returns the other axis's minimum or maximum.
     */
    fun yMin(axis: YAxis.AxisDependency) =
        dataSets.filter { it.axisDependency == axis }.flatMap { it.values }.minOfOrNull { it.y } ?: 0f

    fun yMax(axis: YAxis.AxisDependency) =
        dataSets.filter { it.axisDependency == axis }.flatMap { it.values }.maxOfOrNull { it.y } ?: 0f
}
