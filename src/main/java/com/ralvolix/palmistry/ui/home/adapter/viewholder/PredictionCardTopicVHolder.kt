/*
 * Binds one topic prediction to a card: the name and icon come from the topic, and every topic but
 * OVERALL also gets a rating that counts up from zero and the prediction text. Non-premium users
 * viewing a premium topic see a crown on tvReadMore and dimmed promo text. Because holders are
 * recycled, each branch resets the crown, padding, colour and visibility that another bind may
 * have set. Clicks report the adapter position.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.util.Billing
import kotlinx.android.extensions.LayoutContainer

class PredictionCardTopicVHolder(override val containerView: View, private val viewClickListener: ((Int) -> Unit)? = null): RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    init {
        containerView.setOnClickListener {
            viewClickListener?.invoke(adapterPosition)
        }
    }

    fun bind(model: TopicHoroscopePrediction) {
        val topic = model.topic

        // The name and icon are resolved through the topic, using the view's own context.
        containerView.findViewById<TextView>(R.id.tvTopicName).text = topic.getString(containerView.findViewById<TextView>(R.id.tvTopicName).context)
        containerView.findViewById<ImageView>(R.id.imvTopicIcon).setImageDrawable(topic.getIcon(containerView.findViewById<ImageView>(R.id.imvTopicIcon).context))

        // The overall topic shows no rating or promo. The branch below is skipped for it, and
        // tvReadMore loses a crown that an earlier bind left.
        val isOverallTopic = topic == HoroscopeTopic.OVERALL

        containerView.findViewById<RatingBar>(R.id.ratingBar).visibility = if (isOverallTopic) View.GONE else View.VISIBLE
        containerView.findViewById<TextView>(R.id.promoText).visibility = if (isOverallTopic) View.GONE else View.VISIBLE

        if (!isOverallTopic) {
            // The rating starts from 0 on every bind, so a recycled card replays the fill.
            animateRating(containerView.findViewById<RatingBar>(R.id.ratingBar), model.rate.toFloat())

            val context = containerView.context

            // The crown and dimmed colour appear only when the user is not premium and the topic
            // is premium; any other case restores the white text and removes the crown.
            if (!Billing.isPremiumUser() && topic.isPremiumContent()) {
                containerView.findViewById<TextView>(R.id.tvReadMore).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_premium_crown), null, null, null)
                containerView.findViewById<TextView>(R.id.tvReadMore).compoundDrawablePadding = context.resources.getDimensionPixelOffset(R.dimen.m3)
                containerView.findViewById<TextView>(R.id.promoText).setTextColor(ContextCompat.getColor(context, R.color.horoscope_disabled_text))
            } else {
                containerView.findViewById<TextView>(R.id.promoText).setTextColor(ContextCompat.getColorStateList(context, R.color.button_text_white_color))
                containerView.findViewById<TextView>(R.id.tvReadMore).setCompoundDrawables(null, null, null, null)
                containerView.findViewById<TextView>(R.id.tvReadMore).compoundDrawablePadding = 0
            }

            // The text is set in both branches; only its colour differs.
            containerView.findViewById<TextView>(R.id.promoText).text = model.text
        } else {
            containerView.findViewById<TextView>(R.id.tvReadMore).setCompoundDrawables(null, null, null, null)
            containerView.findViewById<TextView>(R.id.tvReadMore).compoundDrawablePadding = 0
        }
    }

    /**
     * Animates the RatingBar's rating property from 0 to the target over 1500 ms, slowing toward
     * the end; for a rating of 4 the stars fill fast at first and ease into the fourth.
     */
    private fun animateRating(ratingBar: RatingBar, rating: Float) {
        ObjectAnimator.ofFloat(ratingBar, "rating", 0f, rating).apply {
            duration = 1500
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}
