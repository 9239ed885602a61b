/*
 * Holds one card in a RecyclerView list of palm lines, filling the line's name, description and
 * icon from a ChiromancyLineType. Taps are reported back as the holder's adapter position rather
 * than as the line itself, so the owner maps the position to an item.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ChiromancyLineType
import kotlinx.android.extensions.LayoutContainer

class ChiromancyLineCardVHolder(
    override val containerView: View,
    private val viewClickListener: ((Int) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * The listener is set once per holder, not in bind, so recycled holders don't pile up
     * listeners, and adapterPosition is read at click time to report the current item.
     */
    init {
        containerView.setOnClickListener {
            viewClickListener?.invoke(adapterPosition)
        }
    }

    fun bind(line: ChiromancyLineType) {
        val tvLineName = containerView.findViewById<TextView>(R.id.tvLineName)
        val tvDescription = containerView.findViewById<TextView>(R.id.tvDescription)
        val imvLineIcon = containerView.findViewById<ImageView>(R.id.imvLineIcon)
        tvLineName.text = line.getString(tvLineName.context)
        tvDescription.text = line.getLineDescription(tvLineName.context)
        imvLineIcon.setImageDrawable(line.getIcon(imvLineIcon.context))
    }
}
