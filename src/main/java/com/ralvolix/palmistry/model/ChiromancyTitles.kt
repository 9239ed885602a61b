/*
 * Names three headings for grouping chiromancy lines, each resolved to a localized string through
 * an exhaustive when, so every new constant needs its own string resource.
 */
package com.ralvolix.palmistry.model

import android.content.Context

import com.ralvolix.palmistry.R

enum class ChiromancyTitles {
    BASIC_LINES,
    ADDITIONAL_LINES,
    OTHER_LINES_TO_READ;

    fun getString(context: Context): String = context.getString(
        when (this) {
            BASIC_LINES -> R.string.chiromancy_basic_lines
            ADDITIONAL_LINES -> R.string.chiromancy_additional_lines
            OTHER_LINES_TO_READ -> R.string.chiromancy_other_lines_to_read
        }
    )
}
