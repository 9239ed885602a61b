package com.ralvolix.palmistry.ui.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.ui.menu.adapter.viewholder.MenuItemVHolder
import com.ralvolix.palmistry.ui.menu.model.MenuItem
import com.ralvolix.palmistry.util.ext.inflate

@Suppress("IMPLICIT_CAST_TO_ANY")
class MenuAdapter : BaseArrayAdapter<MenuRowData>() {

    /**
     * Receives the tapped item and its adapter position.
     */
    var menuItemListener: ((MenuItem, Int) -> Unit)? = null

    // Refreshes both the previously and the newly highlighted rows
    var highlightPosition = RecyclerView.NO_POSITION
        set(value) {
            val prevHighlight = field
            field = value
            notifyItemChanged(prevHighlight)
            notifyItemChanged(field)
        }

    override fun getItemViewType(position: Int): Int {
        // The view type is the enum ordinal, which onCreateViewHolder maps back with values().
        return adapterData[position].type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewRow = MenuViewRow.values()[viewType]
        val view = parent.inflate(viewRow.layoutId)
        return when (viewRow) {
            // The row is looked up when the click happens, so pos must match the current
            // adapterData; a tap while an update is pending has no position and is dropped.
            MenuViewRow.ROW_MENU -> MenuItemVHolder(view) { pos ->
                if (pos != RecyclerView.NO_POSITION) menuItemListener?.invoke((adapterData[pos].menuItem), pos)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = adapterData[position]
        when (holder) {
            is MenuItemVHolder -> {
                // The highlight is read only at bind time, which is why the highlightPosition
                // setter refreshes rows.
                holder.bind(item.menuItem, position == highlightPosition)
            }
        }
    }
}
