/*
 * Shows a period's first date in tvNumber, and its second date in tvMonthYear when one is present.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.PredictionInfoData
import com.ralvolix.palmistry.util.ext.setVisible
import kotlinx.android.extensions.LayoutContainer

class PredictionInfoVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(info: PredictionInfoData) {
        // tvNumber is set on every bind, whatever secondDate holds.
        containerView.findViewById<TextView>(R.id.tvNumber).text = info.range.firstDate
        // The run branch fires only when this chain yields null, that is when secondDate is null
        // or empty. It then hides tvMonthYear but leaves any old text in place.
        info.range.secondDate
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                containerView.findViewById<TextView>(R.id.tvMonthYear).text = it
                // A recycled holder may have it hidden from an item without a second date.
                containerView.findViewById<TextView>(R.id.tvMonthYear).setVisible(true)
            }
            ?: run {
                containerView.findViewById<TextView>(R.id.tvMonthYear).setVisible(false)
            }
    }

}
