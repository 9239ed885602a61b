/*
 * Shows the period's magic number in tvMagicNum and the range's formatDate in tvDate.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.PredictionInfoData
import kotlinx.android.extensions.LayoutContainer

class PredictionMagicNumVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(info: PredictionInfoData) {
        // The number goes through toString because the text property takes a CharSequence.
        containerView.findViewById<TextView>(R.id.tvMagicNum).text = info.magicNumber.toString()
        containerView.findViewById<TextView>(R.id.tvDate).text = info.range.formatDate
    }

}
