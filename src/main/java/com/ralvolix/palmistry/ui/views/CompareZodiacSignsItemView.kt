/*
 * A vertical item view that inflates its own layout and exposes setters for the rating, title and
 * text. Each setter finds its child view by id on every call.
 */
package com.ralvolix.palmistry.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.ralvolix.palmistry.R

/**
 * One category of a compatibility result: its title, a rating out of five stars and its text.
 */
class CompareZodiacSignsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // Inflates the layout straight into this LinearLayout.
        inflate(context, R.layout.view_compare_zodiac_signs_item, this)
    }

    fun setRating(rating: Float) {
        // Rating is in stars, so fractional values show partial stars.
        findViewById<RatingBar>(R.id.compareItemRating).rating = rating
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvCompareItemTitle).text = title
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.tvCompareItemText).text = text
    }
}
