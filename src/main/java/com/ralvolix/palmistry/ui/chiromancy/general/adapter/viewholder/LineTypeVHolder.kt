package com.ralvolix.palmistry.ui.chiromancy.general.adapter.viewholder

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.util.Billing

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chiromancy_line_type.view.*

/**
 * Holder for showing Name of line type
 */
class LineTypeVHolder(
    override val containerView: View,
    private val clickListener: (Int) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    // The listener is set once per holder. It reads the position when clicked, so rebinding needs
    // no new listener, and a pending position of NO_POSITION (-1) is forwarded unchanged.
    init {
        containerView.setOnClickListener {
            clickListener.invoke(adapterPosition)
        }
    }

    fun bind(lineType: ChiromancyLineType) {
        containerView.tvLineType.text = lineType.getString(containerView.tvLineType.context)
        // Show the premium crown when the line type is premium content and the user is not a premium user
        val premiumContent = if (!Billing.isPremiumUser() && lineType.isPremiumContent()) {
            ContextCompat.getDrawable(containerView.tvLineType.context, R.drawable.ic_premium_crown)
        } else {
            null
        }
        // Show and hide drawables for premium and non-premium content
        val icon = lineType.getIcon(containerView.tvLineType.context)
        // The icon goes at start and the crown at end, with both flipped in RTL. A null crown
        // clears one left by a previous premium binding.
        containerView.tvLineType.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, premiumContent, null)
    }

}
