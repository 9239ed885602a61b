package com.ralvolix.palmistry.util.ext

import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Shows the view, or hides it so that it takes no space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.getColorByRes(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun View.getDrawableByRes(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
