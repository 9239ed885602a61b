/*
 * Shows a cross promotion's animated image and passes that promotion to the optional callback when
 * the row is tapped; the listener is replaced on each bind so it carries the current promo.
 */
package com.ralvolix.palmistry.ui.personal.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.ui.views.CrossPromoView
import kotlinx.android.extensions.LayoutContainer

class CrossPromoVHolder(
    override val containerView: View,
    private val viewClickListener: ((CrossPromo)->Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(promo: CrossPromo) {
        with(containerView) {
            findViewById<CrossPromoView>(R.id.crossPromo).gifRes = promo.gifRes.gifResId
            setOnClickListener { viewClickListener?.invoke(promo) }
        }
    }
}
