package com.ralvolix.palmistry.util.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

data class KeyboardVisibilityChanged(val visible: Boolean)

/**
 * Tells one listener when the soft keyboard shows or hides: the keyboard counts as shown while it
 * covers more than a sixth of the window. listen replaces the previous listener; onDetach ends it.
 */
object KeyboardVisibilityDetector {
    private const val MIN_KEYBOARD_PART = 6

    private var root: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun listen(viewHolder: ActivityViewHolder, listener: (KeyboardVisibilityChanged) -> Unit) {
        onDetach()
        val view = viewHolder.root
        var visible = false
        val frame = Rect()
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            view.getWindowVisibleDisplayFrame(frame)
            val isVisible = view.height - frame.bottom > view.height / MIN_KEYBOARD_PART
            if (isVisible != visible) {
                visible = isVisible
                listener(KeyboardVisibilityChanged(isVisible))
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        root = view
    }

    fun onDetach() {
        layoutListener?.let { root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        root = null
    }
}
