/*
 * Shows three topic ratings, emotional, health and relations, but only for the TODAY and TOMORROW
 * ranges. Each CompoundRatingView gets the number stored for its topic in topicsNumbers.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.PredictionInfoData
import com.ralvolix.palmistry.ui.views.CompoundRatingView
import kotlinx.android.extensions.LayoutContainer

class PredictionRatingPerfomanceVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(info: PredictionInfoData) {

        // Any other range returns before touching the views, so their visibility stays as the
        // layout or an earlier bind left it.
        if(info.range != PeriodRange.TODAY && info.range != PeriodRange.TOMORROW){
            return
        }

        // All three views are made visible before any animate call.
        containerView.run {
            findViewById<CompoundRatingView>(R.id.ratingEmotional).visibility = View.VISIBLE
            findViewById<CompoundRatingView>(R.id.ratingHealth).visibility = View.VISIBLE
            findViewById<CompoundRatingView>(R.id.ratingRelations).visibility = View.VISIBLE
        }

        // A topic missing from topicsNumbers skips only that view's animate call, and the view
        // stays visible.
        info.topicsNumbers[HoroscopeTopic.EMOTIONAL]?.let {
            containerView.findViewById<CompoundRatingView>(R.id.ratingEmotional).animate(it.toInt())
        }

        info.topicsNumbers[HoroscopeTopic.HEALTH]?.let {
            containerView.findViewById<CompoundRatingView>(R.id.ratingHealth).animate(it.toInt())
        }

        info.topicsNumbers[HoroscopeTopic.RELATIONSHIPS]?.let {
            containerView.findViewById<CompoundRatingView>(R.id.ratingRelations).animate(it.toInt())
        }
    }

}
