/*
 * Renders a cross-promo row: bind passes the promo's gif resource id to the CrossPromoView and
 * makes the whole row report that promo on tap.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.ui.views.CrossPromoView
import kotlinx.android.extensions.LayoutContainer

class PredictionCrossPromoVHolder(
    override val containerView: View,
    private val viewClickListener: ((CrossPromo) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    fun bind(promo: CrossPromo) {
        containerView.findViewById<CrossPromoView>(R.id.crossPromo).gifRes = promo.gifRes.gifResId
        // The lambda captures this bind's promo, so a reused holder reports the item bound last.
        containerView.setOnClickListener { viewClickListener?.invoke(promo) }
    }
}
