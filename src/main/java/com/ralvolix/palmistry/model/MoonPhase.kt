/*
 * Four moon phases, each tied to a name string and an icon drawable that are resolved through a
 * Context when needed.
 */
package com.ralvolix.palmistry.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R

enum class MoonPhase(@StringRes val strResId: Int) {
    NEW_MOON(R.string.new_moon),
    FIRST_QUARTER(R.string.first_quarter),
    FULL_MOON(R.string.full_moon),
    THIRD_QUARTER(R.string.third_quarter);

    /**
     * Resolves the same resource held in strResId, but through an exhaustive when rather than
     * through the property.
     */
    fun getString(context: Context): String {
        return context.getString(
            when (this) {
                NEW_MOON -> R.string.new_moon
                FIRST_QUARTER -> R.string.first_quarter
                FULL_MOON -> R.string.full_moon
                THIRD_QUARTER -> R.string.third_quarter
            }
        )
    }

    /**
     * ContextCompat returns a nullable Drawable, so callers must handle a null icon.
     */
    fun getIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(
            context, when (this) {
                NEW_MOON -> R.drawable.ic_moon_none
                FIRST_QUARTER -> R.drawable.ic_moon_1_q
                FULL_MOON -> R.drawable.ic_moon_full
                THIRD_QUARTER -> R.drawable.ic_moon_3_q
            }
        )

    }
}
