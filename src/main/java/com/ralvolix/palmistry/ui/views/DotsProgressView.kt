/*
 * Draws step progress as a horizontal row of CircleButtonView dots, one per step, with a fixed
 * Space between neighbours. updateProgress stores the step index and count and rebuilds every
 * child from scratch; the row starts empty because the count is zero.
 */
package com.ralvolix.palmistry.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Space
import com.ralvolix.palmistry.R

class DotsProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object { private const val TAG = "DotsProgressView" }
    private var position: Int = 0
    private var size: Int = 0

    init {
        orientation = LinearLayout.HORIZONTAL
        prepareDots()
    }

    fun updateProgress(position: Int, size: Int) {
        this.position = position
        this.size = size
        prepareDots()
    }

    private fun prepareDots() {
        removeAllViews()

        // With position 2 and size 4 the dot states are COMPLETED, COMPLETED, SKIPPED, EMPTY; a
        // position at or past size marks all dots COMPLETED.
        for(i in 0 until size){
            with(CircleButtonView(context)) {
                // Added before sizing so the parent supplies default layout params that can then
                // be resized.
                addView(this)
                layoutParams = layoutParams.apply {
                    width = resources.getDimensionPixelOffset(R.dimen.dots_progress_circle_size)
                    height = resources.getDimensionPixelOffset(R.dimen.dots_progress_circle_size)
                }
                this.state = when {
                    position == i -> CircleButtonView.State.SKIPPED
                    i < position -> CircleButtonView.State.COMPLETED
                    else -> CircleButtonView.State.EMPTY
                }
            }
            // No Space follows the last dot.
            if(i != size - 1) {
                with(Space(context)) {
                    addView(this)
                    layoutParams = layoutParams.apply {
                        width = resources.getDimensionPixelOffset(R.dimen.dots_progress_space_between_circles)
                        height = resources.getDimensionPixelOffset(R.dimen.dots_progress_space_between_circles)
                    }
                }
            }
        }
    }
}
