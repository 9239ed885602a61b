/*
 * Draws a divider strip under the rows of a RecyclerView, using a drawable loaded once at
 * construction. getItemOffsets reserves the drawable's intrinsic height below each item. onDraw
 * then paints the drawable into that reserved strip, across the usable width of the parent. A
 * single bounds Rect is reused for every child on every draw.
 */
package com.ralvolix.palmistry.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VerticalDividerItemDecoration(context: Context, private val drawableId: Int) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = context.resources.getDrawable(drawableId, null)
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager, the children have not been laid out, so nothing is drawn.
        if (parent.layoutManager == null) {
            return
        }
        // save and restore bracket the clip, so the clipping does not reach other drawing on the
        // same canvas.
        canvas.save()

        val left: Int
        val right: Int
        // With clipToPadding, the divider spans only the padded content area and is clipped out of
        // the padding.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        // The divider is drawn at the bottom of every child except the last one
        val childCount = parent.childCount
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes the divider move with animated items. Example:
            // bounds.bottom 300, translationY 12.4 and height 2 give top 310 and bottom 312.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The bottom offset widens the decorated bounds, which is the strip that onDraw fills.
        outRect.set(0, 0, 0, divider.intrinsicHeight)
    }
}
