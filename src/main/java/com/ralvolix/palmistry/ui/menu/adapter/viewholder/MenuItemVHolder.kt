/*
 * Binds one menu row by setting the icon and title from a MenuItem and tinting both, one color
 * when highlighted and another otherwise. It reports each tap on the row to the owner as the row's
 * adapter position.
 */
package com.ralvolix.palmistry.ui.menu.adapter.viewholder

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.ui.menu.model.MenuItem

import kotlinx.android.extensions.LayoutContainer

class MenuItemVHolder(
    override val containerView: View,
    private val clickListener: (Int) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        // adapterPosition is read when the tap happens, not when the holder is built, so the index
        // that is reported follows the holder as it is rebound to other rows.
        containerView.setOnClickListener { clickListener(adapterPosition) }
    }

    fun bind(item: MenuItem, isHighlight: Boolean = false) {
        val imvIcon = containerView.findViewById<ImageView>(R.id.imvIcon)
        val tvTitle = containerView.findViewById<TextView>(R.id.tvTitle)
        imvIcon.setImageResource(item.resId)
        tvTitle.text = item.title
        // Every bind sets both the icon filter and the text color in both branches, so a recycled
        // row never keeps the tint of the row it showed before.
        if (isHighlight) {
            imvIcon.setColorFilter(ContextCompat.getColor(containerView.context, R.color.whiskey))
            tvTitle.setTextColor(ContextCompat.getColor(containerView.context, R.color.whiskey))
        } else {
            // Only this branch passes a blend mode (SRC_IN); the highlight branch uses ImageView's
            // single-argument setColorFilter with its default mode.
            imvIcon.setColorFilter(ContextCompat.getColor(containerView.context, R.color.white_30), PorterDuff.Mode.SRC_IN)
            tvTitle.setTextColor(ContextCompat.getColor(containerView.context, R.color.white_30))
        }
    }
}
