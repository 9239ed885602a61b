/*
 * A circle drawn in one of three states. Setting state triggers a redraw, and onDraw picks fill or
 * outline and the colour from the current state.
 */
package com.ralvolix.palmistry.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R

/**
 * One dot of DotsProgressView: filled when COMPLETED, outlined in the accent colour when SKIPPED
 * (the current step) and faintly outlined when EMPTY.
 */
class CircleButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class State {
        EMPTY, SKIPPED, COMPLETED
    }

    var state: State = State.EMPTY
        set(value) {
            field = value
            // Without invalidate the new state would not appear until the next unrelated redraw.
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Stroke of one density-independent pixel.
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.style = if (state == State.COMPLETED) Paint.Style.FILL else Paint.Style.STROKE
        paint.color = ContextCompat.getColor(context, if (state == State.EMPTY) R.color.white_30 else R.color.whiskey)
        // Half the stroke lies outside the radius, so removing the full stroke keeps it inside: a
        // 24px view at density 2 gets radius 11, edge at 12.
        val radius = (minOf(width, height) - paint.strokeWidth) / 2
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
