/*
 * Feeds a RecyclerView of personal-screen rows, each a PersonalRowData whose PersonalViewRow type
 * picks both the layout and the view holder. The enum ordinal serves as the view type:
 * getItemViewType returns it, and onCreateViewHolder turns it back into the enum, inflates that
 * entry's layout and builds the matching holder. onBindViewHolder then passes the row's tag, cast
 * by a PersonalRowData getter, to that holder. Clicks on the info row and the cross promo row go
 * to the two listener properties.
 */
package com.ralvolix.palmistry.ui.personal.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.BiorhythmVHolder
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.CrossPromoVHolder
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.GeneralActivitiesVHolder
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.LifeActivityVHolder
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.LuckyMonthVHolder
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.PersonalInfoVHolder
import com.ralvolix.palmistry.ui.personal.adapter.viewholder.PhysicalActivityVHolder
import com.ralvolix.palmistry.util.ext.inflate

class PersonalAdapter : BaseArrayAdapter<PersonalRowData>() {

    /**
     * Both listeners are read when a click happens, not when a holder is built, so they may be set
     * or swapped at any time; while one is null, its clicks do nothing.
     */
    var editProfileClickListener: ((UserData)->Unit)? = null
    var crossPromoClickListener: ((CrossPromo)->Unit)? = null

    override fun getItemViewType(position: Int): Int = adapterData[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewRow = PersonalViewRow.values()[viewType]
        val itemView = parent.inflate(viewRow.layoutId)

        return when (viewRow) {
            PersonalViewRow.ROW_INFO -> { PersonalInfoVHolder(itemView) }
            PersonalViewRow.ROW_PHYSICAL_ACTIVITY -> { PhysicalActivityVHolder(itemView) }
            PersonalViewRow.ROW_LIFE_ACTIVITY -> { LifeActivityVHolder(itemView) }
            PersonalViewRow.ROW_GENERAL_ACTIVITIES -> { GeneralActivitiesVHolder(itemView) }
            PersonalViewRow.ROW_LUCKY_MONTHS -> { LuckyMonthVHolder(itemView) }
            PersonalViewRow.ROW_BIORHYTHM -> { BiorhythmVHolder(itemView) }
            PersonalViewRow.ROW_CROSS_PROMO -> { CrossPromoVHolder(itemView) {
                crossPromoClickListener?.invoke(it)
            }}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = adapterData[position]
        when (holder) {
            is PersonalInfoVHolder -> { holder.bind(item.userData)
                // Set again on every bind so that the click carries the user data of the row now
                // shown, not of the row a recycled holder displayed earlier.
                holder.itemView.setOnClickListener { editProfileClickListener?.invoke(item.userData) } }
            is PhysicalActivityVHolder -> { holder.bind(item.physicalData) }
            is LifeActivityVHolder -> { holder.bind(item.chartData) }
            is GeneralActivitiesVHolder -> { holder.bind(item.generalListData) }
            is LuckyMonthVHolder -> { holder.bind(item.luckyMonthIndexes) }
            is BiorhythmVHolder -> { holder.bind(item.chartData) }
            is CrossPromoVHolder -> { holder.bind(item.crossPromo) }
        }
    }
}
