/*
 * Resolves a single theme attribute from the context's theme into a drawable, dimension, boolean
 * or color. Each method reads index 0 of a one-element styled-attribute array and recycles the
 * array once the value has been read.
 */
package com.ralvolix.palmistry.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable

object ThemeUtils {
    fun getDrawable(
       context: Context,
       attr: Int
    ): Drawable? {
        val array: TypedArray = context.obtainStyledAttributes(intArrayOf(attr))
        return array.getDrawable(0).also { array.recycle() }
    }

    fun getDimension(
        context: Context,
        attr: Int
    ): Float {
        val array: TypedArray = context.obtainStyledAttributes(intArrayOf(attr))
        // An attribute the theme does not define yields 0f.
        return array.getDimension(0,0f).also { array.recycle() }
    }

    fun getBoolean(
        context: Context,
        attr: Int
    ): Boolean {
        val array: TypedArray = context.obtainStyledAttributes(intArrayOf(attr))
        return array.getBoolean(0,false).also { array.recycle() }
    }

    fun getColor(
        context: Context,
        attr: Int
    ): Int {
        val array: TypedArray = context.obtainStyledAttributes(intArrayOf(attr))
        // An attribute the theme does not define yields black.
        return array.getColor(0,Color.BLACK).also { array.recycle() }
    }

}
