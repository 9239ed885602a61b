/*
 * Fills one prediction row: bind chooses a title from which of the zodiac sign and topic are set,
 * then shows the model's content text beneath it.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PredictionModel
import com.ralvolix.palmistry.model.ZodiacSign

import kotlinx.android.extensions.LayoutContainer

class PredictionContentVHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(model: PredictionModel) {
        containerView.findViewById<TextView>(R.id.tvPredictionTitle).run {
            // With both sign and topic null, the generic all-signs title is shown; a topic without
            // a sign, or a sign without a topic, falls through to the formatted branch.
            text = if (model.zodiacSign == null && model.topic == null) {
                context.getString(R.string.prediction_horoscope_for_all_signs)
            } else {
                // An overall-topic prediction for a known sign shows only the sign's name.
                if (model.topic?.title == HoroscopeTopic.OVERALL && model.zodiacSign != null) {
                    model.zodiacSign!!.getString(context)
                } else {
                    // Either argument may be null here (for example, a sign with no topic) and is
                    // passed to the format string as null.
                    context.getString(
                        R.string.prediction_topic_horoscope_for,
                        model.topic?.title?.getString(context), model.zodiacSign?.getString(context)
                    )
                }
            }
        }
        containerView.findViewById<TextView>(R.id.tvPredictionContent).text = model.content
    }
}
