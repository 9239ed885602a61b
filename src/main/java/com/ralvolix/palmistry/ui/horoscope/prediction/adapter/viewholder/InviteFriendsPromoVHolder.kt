/*
 * Holds a tappable promo row whose bind makes the whole row call the optional callback.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class InviteFriendsPromoVHolder(
    override val containerView: View,
    private val viewClickListener: (() -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    fun bind() {
        // With no listener, the row still takes taps but does nothing.
        containerView.setOnClickListener { viewClickListener?.invoke() }
    }
}
