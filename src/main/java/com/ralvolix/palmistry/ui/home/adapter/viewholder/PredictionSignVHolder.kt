/*
 * Shows one zodiac sign as its icon and name, both taken from the sign with the view's context on
 * each bind.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign
import kotlinx.android.extensions.LayoutContainer

class PredictionSignVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * with(containerView) makes context the view's own context, which getIcon and getString
     * receive.
     */
    fun bind(sign: ZodiacSign) = with(containerView) {
        findViewById<ImageView>(R.id.signIcon).setImageDrawable(sign.getIcon(context))
        findViewById<TextView>(R.id.tvSignName).text = sign.getString(context)
    }
}
