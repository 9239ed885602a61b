/*
 * A spacer row with no data; bind is a no-op and never changes the view.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class PredictionDividerVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {


    fun bind(){}

}
