/*
 * Binds a ButtonModel to a row's title and icon, and reports clicks with the row position and the
 * model's button type.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ButtonModel
import com.ralvolix.palmistry.model.ButtonType
import kotlinx.android.extensions.LayoutContainer

class PredictionButtonVHolder(override val containerView: View, private val viewClickListener: ((Int, ButtonType) -> Unit)? = null): RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(buttonModel: ButtonModel) {
        // The listener is set on each bind rather than in init, so the closure captures this
        // bind's buttonModel and a recycled row reports its new type.
        containerView.setOnClickListener {
            viewClickListener?.invoke(adapterPosition, buttonModel.buttonType)
        }

        containerView.findViewById<TextView>(R.id.tvFieldActivity).text = buttonModel.title
        containerView.findViewById<ImageView>(R.id.icon).run {
            setImageResource(buttonModel.iconResId)
        }
    }
}
