/*
 * Shows one content row by copying the text data of a ChiromancyContent into tvContent. Rebinding
 * overwrites the text, so a recycled holder never keeps earlier content.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.model.ChiromancyContent

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chiromancy_content.view.*

/**
 * Holder for showing Content information about line type
 */
class LineContentVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(content: ChiromancyContent) {
        containerView.tvContent.text = content.textData
    }

}
