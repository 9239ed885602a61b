/*
 * Shows a prediction's content text and forwards taps on its containerPrediction layout to an
 * optional no-argument listener.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.PredictionModel
import kotlinx.android.extensions.LayoutContainer

class PredictionContentVHolder(override val containerView: View, private val viewClickListener: (() -> Unit)? = null): RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(model: PredictionModel) {
        containerView.findViewById<TextView>(R.id.tvPredictionContent).run {
            text = model.content
        }



        // The listener sits on the inner layout, not on containerView, so taps outside that layout
        // are not reported; it is reassigned on each bind.
        containerView.findViewById<LinearLayout>(R.id.containerPrediction).run {
            setOnClickListener {
                viewClickListener?.invoke()
            }
        }
    }
}
