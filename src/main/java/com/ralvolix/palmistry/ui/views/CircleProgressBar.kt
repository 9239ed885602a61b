/*
 * A circular progress indicator. Setting progress redraws it, and onDraw paints a faint full track
 * with the coloured arc over it.
 */
package com.ralvolix.palmistry.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R

/**
 * A ring filled clockwise from the top in proportion to progress over 0..MAX, e.g. 300 fills
 * three fifths of it.
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Progress is read against this maximum: 250 sweeps 180 degrees.
         */
        const val MAX = 500
    }

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 4dp, shared by the track and the arc.
     */
    private val strokeWidth = 4 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressBar.strokeWidth
        color = ContextCompat.getColor(context, R.color.white_30)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.whiskey)
    }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half a stroke inset keeps the ring inside the padding.
        val inset = strokeWidth / 2
        oval.set(paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset)
        canvas.drawOval(oval, trackPaint)
        // Minus 90 degrees starts at the top; a positive sweep runs clockwise.
        canvas.drawArc(oval, -90f, 360f * progress / MAX, false, progressPaint)
    }
}
