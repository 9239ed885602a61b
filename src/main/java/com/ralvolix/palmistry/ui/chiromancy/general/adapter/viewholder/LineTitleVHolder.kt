/*
 * Shows the header above the line types: it passes the Context of tvTitle to the title's getString
 * and sets the result. Each bind replaces the text, so recycled holders show no stale title.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.model.ChiromancyTitles

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chiromancy_title.view.*

/**
 * Holder for showing title above list of line types
 */
class LineTitleVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(title: ChiromancyTitles) {
        containerView.tvTitle.text = title.getString(containerView.tvTitle.context)
    }

}
