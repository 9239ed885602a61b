/*
 * Any value plotted on a chart exposes its x and y as floats.
 */
package com.ralvolix.palmistry.model

interface IChartPoint {
    val xValue: Float
    val yValue: Float
}
