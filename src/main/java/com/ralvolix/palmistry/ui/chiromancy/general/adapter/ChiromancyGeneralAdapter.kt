/*
 * Drives the chiromancy RecyclerView, where each ChiromancyTypeItem row maps through its
 * ChiromancyViewType to a layout and a view holder. The enum ordinal is the int view type:
 * getItemViewType produces it and onCreateViewHolder turns it back into the constant. Holders are
 * created with lambdas that reach the three listener properties. onBindViewHolder chooses the
 * item's tag getter from the holder's class.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.base.viewholder.ToolbarTitleVHolder
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.ToolbarTitleImpl
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyViewType.*
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.viewholder.LineContentVHolder
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.viewholder.LineTitleVHolder
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.viewholder.LineTypeVHolder
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.CrossPromoVHolder
import com.ralvolix.palmistry.util.ext.inflate

/**
 * Adapter for Chiromancy Screen
 */
class ChiromancyGeneralAdapter : BaseArrayAdapter<ChiromancyTypeItem>() {

    /**
     * The lambdas read these properties when a click happens, not when the holder is created, so a
     * listener assigned later still takes effect; null means the click is ignored.
     */
    var backClickListener: (() -> Unit)? = null
    var lineClickListener: ((ChiromancyLineType) -> Unit)? = null
    var crossPromoClickListener: ((CrossPromo) -> Unit)? = null

    /**
     * values()[viewType] in onCreateViewHolder reverses this ordinal, so reordering the enum
     * constants keeps the two methods in step.
     */
    override fun getItemViewType(position: Int): Int = adapterData[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = ChiromancyViewType.values()[viewType]
        val itemView = parent.inflate(type.layoutId)
        return when (type) {
            TYPE_TOOLBAR_TITLE -> ToolbarTitleVHolder(itemView) { backClickListener?.invoke() }
            TYPE_LINE_CONTENT -> LineContentVHolder(itemView)
            TYPE_LINE_TITLE -> LineTitleVHolder(itemView)
            // adapterPosition is NO_POSITION (-1) while the holder is detached or pending layout;
            // the guard prevents reading adapterData[-1]. The row at that index must carry a
            // ChiromancyLineType tag.
            TYPE_LINE_TYPE -> LineTypeVHolder(itemView) { if (it != RecyclerView.NO_POSITION) lineClickListener?.invoke(adapterData[it].getLineType()) }
            TYPE_CROSS_PROMO -> CrossPromoVHolder(itemView) { crossPromoClickListener?.invoke(it) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item's tag must match what the chosen holder expects, otherwise the cast inside
        // ChiromancyTypeItem fails at bind time.
        val item = adapterData[position]
        when (holder) {
            is ToolbarTitleVHolder -> holder.bind(item.getLineType() as ToolbarTitleImpl)
            is LineContentVHolder -> holder.bind(item.getChiromancyContent())
            is LineTitleVHolder -> holder.bind(item.getLineTitle())
            is LineTypeVHolder -> holder.bind(item.getLineType())
            is CrossPromoVHolder -> holder.bind(item.getCrossPromo())
        }
    }
}
