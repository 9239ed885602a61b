/*
 * Shows a prediction's topic heading, formatted from the topic name and zodiac sign through a
 * string resource, and animates a rating bar up to the topic's number. Row clicks pass the
 * holder's adapter position to an optional callback.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.PredictionModel
import kotlinx.android.extensions.LayoutContainer

class PredictionStarsTopicTitleVHolder(
    override val containerView: View, private val viewClickListener: ((Int) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        containerView.setOnClickListener {
            viewClickListener?.invoke(adapterPosition)
        }
    }

    fun bind(model: PredictionModel) {
        // With a null topic nothing is set, so a recycled holder keeps its previous title and
        // rating.
        model.topic?.let { topic ->
            containerView.findViewById<TextView>(R.id.tvTitle).run {
                val topicName = topic.title.getString(context)
                val signName = model.zodiacSign?.getString(context)
                text = context.getString(
                    R.string.prediction_horoscope_topic_details_title,
                    topicName,
                    signName
                )
            }

            animateRating(containerView.findViewById<RatingBar>(R.id.ratingBar), topic.number.toFloat())
        }
    }

    private fun animateRating(ratingBar: RatingBar, value: Float) {
        // Drives the bar's "rating" property from 0 up to value over 1.5 s, slowing near the end;
        // e.g. number 3 fills to 3 stars, and every bind restarts from 0.
        ObjectAnimator.ofFloat(ratingBar, "rating", 0f, value).apply {
            duration = 1500L
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}
