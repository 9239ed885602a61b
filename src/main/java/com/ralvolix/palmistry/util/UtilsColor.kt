/*
 * Scales each channel of the shared color by a factor and packs the result with red low and blue
 * in bits 16–23.
 */
package com.ralvolix.palmistry.util

import android.graphics.Color

object UtilsColor {
    var color = Color.parseColor("#FFC57C")

    /**
     * Example: all factors 1 with #FFC57C gives 0xFF7CC5FF.
     */
    fun fromFloatToRGB(
        red: Float = 0.0f,
        green: Float = 0.0f,
        blue: Float = 0.0f,
        alpha: Float = 0.0f
    ) = ((red * (color shr 16 and 0xff)).toInt() and 0xff) or
            ((green * (color shr 8 and 0xff)).toInt() and 0xff shl 8) or
            ((blue * (color and 0xff)).toInt() and 0xff shl 16) or
            ((alpha * 255).toInt() and 0xff shl 24)
}
