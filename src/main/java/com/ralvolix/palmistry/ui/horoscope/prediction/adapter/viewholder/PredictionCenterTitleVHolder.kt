/*
 * Shows a plain title row by writing the given string into its tvTitle view.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import kotlinx.android.extensions.LayoutContainer

class PredictionCenterTitleVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(title: String) {
        // The view is looked up again on every bind rather than cached.
        containerView.findViewById<TextView>(R.id.tvTitle).text = title
    }

}
