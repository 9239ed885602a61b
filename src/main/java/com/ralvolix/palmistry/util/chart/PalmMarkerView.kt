/*
 * A chart marker that shows the highlighted entry's y value as a whole percentage. Its offset pins
 * it to the top of the chart and centres it on the point, shifting it to stay within the chart's
 * width.
 */
package com.ralvolix.palmistry.util.chart

import android.content.Context
import android.widget.TextView
import com.ralvolix.palmistry.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class PalmMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {
    private val mOffset: MPPointF

    init {
        mOffset = MPPointF()
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        e?.let {
            val tvContent = findViewById<TextView>(R.id.tvMarker)
            // toInt truncates, so 72.9 shows as "72%".
            tvContent.text = "${e.y.toInt()}%"
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        mOffset.x = -(width / 2).toFloat() // center the view horizontally
        // Cancelling posY puts the marker's top at the chart's top, whatever the point's height.
        mOffset.y = -posY

        // Example: marker width 200 at posX 50 gives x offset -100 and a left edge of -50, so the
        // offset becomes -50 and the left edge sits at 0.
        if (posX + mOffset.x < 0) {
            mOffset.x = -posX
        } else if (chartView != null && posX + width + mOffset.x > chartView.width) {
            mOffset.x = chartView.width - posX - width
        }
        return mOffset
    }
}
