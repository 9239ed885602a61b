/*
 * Holds a fixed row that always shows the same personal-info label and icon, and reports row
 * clicks with the holder's position.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import kotlinx.android.extensions.LayoutContainer

class PredictionButtonPersonalInfoVHolder(override val containerView: View, private val viewClickListener: ((Int) -> Unit)? = null): RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    init {
        containerView.setOnClickListener {
            // adapterPosition is read when the click happens, not when init runs, so it matches
            // the row's current place; with no listener the click does nothing.
            viewClickListener?.invoke(adapterPosition)
        }
    }

    fun bind() {
        containerView.findViewById<TextView>(R.id.tvFieldActivity).run {
            text = context.getString(R.string.predictions_button_more_personal_info)
        }
        containerView.findViewById<ImageView>(R.id.icon).run {
            setImageResource(R.drawable.ic_personal_in_color)
        }
    }
}
