/*
 * Shows each palm line type as a card in a RecyclerView and reports a tap on a card to the
 * optional listener, passing that card's line type. setItems replaces the whole list and refreshes
 * every card at once.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ChiromancyLineType

class ChiromancyPagerAdapter(
    private val lineClickListener: ((ChiromancyLineType) -> Unit)? = null) : RecyclerView.Adapter<ChiromancyLineCardVHolder>() {

    private val lines: MutableList<ChiromancyLineType> = mutableListOf()

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * show up only after another setItems call.
     */
    fun setItems(linesData: List<ChiromancyLineType>) {
        lines.clear()
        lines.addAll(linesData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChiromancyLineCardVHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chiromancy_line_card, parent, false)
        return ChiromancyLineCardVHolder(itemView)
    }

    override fun getItemCount(): Int {
        return lines.size
    }

    override fun onBindViewHolder(holder: ChiromancyLineCardVHolder, position: Int) {
        val line = lines[position]
        holder.bind(line)
        // The click handler is set again on every bind because holders are recycled for other
        // positions. With no listener, taps do nothing.
        holder.itemView.setOnClickListener { lineClickListener?.invoke(line) }
    }

}
