/*
 * Shows a period's dates as a single line of text in tvTitle.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.PredictionInfoData
import kotlinx.android.extensions.LayoutContainer

class PredictionDateVHolder(
        override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(info: PredictionInfoData) {
        // A null or empty secondDate reaches the run branch, which shows firstDate alone.
        // Otherwise the two dates are joined by one space, so "1" and "Jan" give "1 Jan".
        info.range.secondDate?.takeIf { it.isNotEmpty() }?.let {
            containerView.findViewById<TextView>(R.id.tvTitle).text = info.range.firstDate + " " + it
        } ?: run {
            containerView.findViewById<TextView>(R.id.tvTitle).text = info.range.firstDate
        }

    }

}
