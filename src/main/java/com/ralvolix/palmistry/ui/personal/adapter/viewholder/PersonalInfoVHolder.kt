/*
 * Shows the user's zodiac sign icon and name in a RecyclerView row.
 */
package com.ralvolix.palmistry.ui.personal.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.UserData

import kotlinx.android.extensions.LayoutContainer

class PersonalInfoVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(user: UserData) {
        // With no zodiac sign, neither view is touched, so a recycled row keeps whatever it showed
        // before.
        user.zodiacSign?.let {
            containerView.findViewById<ImageView>(R.id.imvStarSign).apply {
                setImageDrawable(it.getIcon(context))
            }
            containerView.findViewById<TextView>(R.id.tvStarSign).apply {
                text = it.getString(context)
            }
        }
    }
}
