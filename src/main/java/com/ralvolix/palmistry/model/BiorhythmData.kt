/*
 * Gives a chart point whose x is month and y is percent, both zero by default.
 */
package com.ralvolix.palmistry.model

data class BiorhythmData(
    val month: Float = 0f, val percent: Float = 0f
) : IChartPoint {
    override val xValue: Float
        get() = month
    override val yValue: Float
        get() = percent
}
