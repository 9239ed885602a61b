/*
 * Backs a RecyclerView of zodiac sign rows that has a single view type, reports taps through
 * zodiacSignListener and marks one highlighted row. A tap is resolved to a sign by reading
 * adapterData at the holder's position. Setting highlightPosition rebinds the previous and the new
 * row, and onBindViewHolder compares each position with it to pick the highlight state.
 * getItemPosition lets callers find the row to highlight for a given sign.
 */
package com.ralvolix.palmistry.ui.compatibility.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.compatibility.adapter.ZodiacSignViewRow.ROW_ZODIAC
import com.ralvolix.palmistry.ui.compatibility.adapter.viewholder.ZodiacSignVHolder
import com.ralvolix.palmistry.util.ext.inflate

class CompatibilityZodiacSignsAdapter : BaseArrayAdapter<ZodiacSignRowData>() {

    var zodiacSignListener: ((zodiacSign: ZodiacSign) -> Unit)? = null

    /**
     * Moving from 2 to 5 rebinds row 2 as unhighlighted and row 5 as highlighted; no other rows
     * are redrawn.
     */
    var highlightPosition: Int = RecyclerView.NO_POSITION
        set(position) {
            val oldPosition = field
            field = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(field)
        }

    /**
     * Linear scan that returns the first row whose sign equals the argument, or NO_POSITION when
     * none matches or the argument is null.
     */
    fun getItemPosition(zodiacSign: ZodiacSign?): Int {
        if (zodiacSign == null) return RecyclerView.NO_POSITION
        adapterData.forEachIndexed { index, zodiacSignRowData ->
            if (zodiacSignRowData.zodiacSign == zodiacSign)
                return index
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * The enum ordinal serves as the view type; onCreateViewHolder maps it back through values(),
     * so the two must stay consistent.
     */
    override fun getItemViewType(position: Int) = adapterData[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (ZodiacSignViewRow.values()[viewType]) {
            // Position comes from the clicked holder, and the sign is read from the current data;
            // a tap while the row has no position is dropped.
            ROW_ZODIAC -> ZodiacSignVHolder(parent.inflate(ROW_ZODIAC.layoutId)) { position ->
                if (position != RecyclerView.NO_POSITION) zodiacSignListener?.invoke(adapterData[position].zodiacSign)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        adapterData[position].also { zodiacSignRowData ->
            when (holder) {
                is ZodiacSignVHolder -> holder.bind(zodiacSignRowData.zodiacSign, position == highlightPosition)
            }
        }
    }
}
