/*
 * Sets the one tvTitle text of a section header, either from a ready string or from a
 * HoroscopePredictionTitles value resolved with the view's context.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.HoroscopePredictionTitles
import kotlinx.android.extensions.LayoutContainer

class PredictionTitleVHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(title: String) {
        containerView.findViewById<TextView>(R.id.tvTitle).text = title
    }

    fun bind(title: HoroscopePredictionTitles) {
        containerView.findViewById<TextView>(R.id.tvTitle).run {
            text = title.getString(context)
        }
    }
}
