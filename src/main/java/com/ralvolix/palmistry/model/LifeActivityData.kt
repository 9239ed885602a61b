/*
 * Chart point mapping year to x and activity to y, both defaulting to zero.
 */
package com.ralvolix.palmistry.model

data class LifeActivityData(
    val year: Float = 0f,
    val activity: Float = 0f
): IChartPoint {
    override val xValue: Float get() = year
    override val yValue: Float get() = activity
}
