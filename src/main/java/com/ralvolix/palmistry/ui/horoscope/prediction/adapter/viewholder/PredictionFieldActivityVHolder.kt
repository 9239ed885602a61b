/*
 * Shows one row naming a zodiac sign's field of activity and reports taps on it by adapter
 * position to an optional listener.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign

import kotlinx.android.extensions.LayoutContainer

class PredictionFieldActivityVHolder(
    override val containerView: View,
    private val viewClickListener: ((position: Int) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        // adapterPosition is read at tap time, so a recycled holder reports its current row, and
        // it can be RecyclerView.NO_POSITION during removal; with no listener a tap does nothing.
        containerView.setOnClickListener { viewClickListener?.invoke(adapterPosition) }
    }

    fun bind(sign: ZodiacSign) {
        containerView.findViewById<TextView>(R.id.tvFieldActivity).run {
            text = context.getString(R.string.prediction_field_of_activity, sign.getString(context))
        }
    }
}
