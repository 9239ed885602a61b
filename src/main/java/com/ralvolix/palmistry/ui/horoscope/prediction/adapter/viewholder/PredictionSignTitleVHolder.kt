/*
 * Shows in tvTitle the text that sign.getString returns for the view's context.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign
import kotlinx.android.extensions.LayoutContainer

class PredictionSignTitleVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(sign: ZodiacSign) {
        // Inside run, context is the TextView's own, and that is what getString receives.
        containerView.findViewById<TextView>(R.id.tvTitle).run {
            text = sign.getString(context)
        }
    }

}
