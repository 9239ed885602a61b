/*
 * Adds fixed margins around RecyclerView items: items outside ignorePositions get the left, right
 * and bottom margins, and only the item at adapter position 0 also gets the top margin.
 */
package com.ralvolix.palmistry.util

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MarginItemDecoration(
    private val topM: Int = 0,
    private val rightM: Int = 0,
    private val leftM: Int = 0,
    private val bottomM: Int = 0,
    private val ignorePositions: List<Int> = emptyList(),
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Ignored positions leave outRect as it was passed in, so none of these margins apply to
        // them.
        if (ignorePositions.isNotEmpty() && ignorePositions.contains(parent.getChildAdapterPosition(view))) {
            // do nth
        } else {
            if(parent.getChildAdapterPosition(view) == 0)
                outRect.top = topM
            outRect.left = leftM
            outRect.right = rightM
            outRect.bottom = bottomM
        }
    }
}
