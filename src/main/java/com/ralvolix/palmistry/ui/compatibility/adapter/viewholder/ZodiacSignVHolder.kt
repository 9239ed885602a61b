/*
 * Shows one zodiac sign in a RecyclerView row as its icon and localized name, and reports taps on
 * the row to the callback given by the adapter. bind picks a highlighted look (gold circle behind
 * the icon, whiskey text) or a plain look, and each branch sets both the background and the text
 * color, so a reused row never keeps a highlight from an earlier bind.
 */
package com.ralvolix.palmistry.ui.compatibility.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign
import kotlinx.android.extensions.LayoutContainer

class ZodiacSignVHolder(
    override val containerView: View,
    private val clickListener: (position: Int) -> Unit
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    init {
        containerView.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves; RecyclerView gives NO_POSITION (-1) if the holder is no longer
            // bound to an item.
            clickListener.invoke(adapterPosition)
        }
    }

    fun bind(zodiacSign: ZodiacSign, isHighlight: Boolean = false) {
        with(containerView) {
            val imvZodiacSign = findViewById<ImageView>(R.id.imvZodiacSign)
            val tvStarSign = findViewById<TextView>(R.id.tvStarSign)
            imvZodiacSign.setImageDrawable(zodiacSign.getIcon(imvZodiacSign.context))
            tvStarSign.text = zodiacSign.getString(tvStarSign.context)
            if (isHighlight) {
                imvZodiacSign.setBackgroundResource(R.drawable.circle_gold_highlight)
                tvStarSign.setTextColor(ContextCompat.getColor(containerView.context, R.color.whiskey))
            } else {
                imvZodiacSign.background = null
                tvStarSign.setTextColor(ContextCompat.getColor(containerView.context, R.color.white))
            }
        }
    }
}
