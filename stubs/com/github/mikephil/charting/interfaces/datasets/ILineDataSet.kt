// Stand-in for MPAndroidChart (com.github.mikephil.charting): what the renderers read from a line data set.
package com.github.mikephil.charting.interfaces.datasets

import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

interface ILineScatterCandleRadarDataSet<T : Entry> {
    val values: List<T>
    val isHighlightEnabled: Boolean
    val highLightColor: Int
    val highlightLineWidth: Float
    val dashPathEffectHighlight: DashPathEffect?
    val isVerticalHighlightIndicatorEnabled: Boolean
    val isHorizontalHighlightIndicatorEnabled: Boolean
}

interface ILineDataSet : ILineScatterCandleRadarDataSet<Entry> {
    val axisDependency: YAxis.AxisDependency
    val mode: LineDataSet.Mode
    val color: Int
    val lineWidth: Float
    val isDrawFilled: Boolean
    val fillDrawable: Drawable?
    val fillColor: Int
    val circleRadius: Float
    /**
     * One circle colour for every circle in this stub, unlike the library's ILineDataSet, whose
     * getCircleColor takes an index.
     */
    val circleColor: Int
    val isDrawCirclesEnabled: Boolean
    val isDrawCircleHole: Boolean
    val isDrawValues: Boolean
}
