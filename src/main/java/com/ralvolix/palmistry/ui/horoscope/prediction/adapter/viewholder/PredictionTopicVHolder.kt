/*
 * Binds one topic row: its name and icon, then, for any topic but OVERALL, an animated rating, a
 * crown and dimmed promo when premium content is locked, and a promo line chosen per topic. Clicks
 * report the adapter position to an optional callback. Because RecyclerView reuses holders, each
 * branch resets the visibility, drawables and colors the other branch may have changed, so bind
 * must set every one of them on each call.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.util.Billing
import kotlinx.android.extensions.LayoutContainer

class PredictionTopicVHolder(
    override val containerView: View, private val viewClickListener: ((Int) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        // The callback reads adapterPosition at the moment of the click rather than at bind, so it
        // follows the item after moves; with no listener, clicks do nothing.
        containerView.setOnClickListener {
            viewClickListener?.invoke(adapterPosition)
        }
    }

    fun bind(topic: HoroscopeTopicData) {
        // Name and icon both come from the topic's title, resolved with the context of the view
        // that shows them.
        containerView.findViewById<TextView>(R.id.tvTopicName).text =
            topic.title.getString(containerView.findViewById<TextView>(R.id.tvTopicName).context)
        containerView.findViewById<ImageView>(R.id.imvTopicIcon).setImageDrawable(
            topic.title.getIcon(containerView.findViewById<ImageView>(R.id.imvTopicIcon).context)
        )

        // OVERALL hides the rating and promo, and clears a crown a recycled holder may carry. The
        // other branch sets both back to VISIBLE because a recycled holder may have them hidden.
        if (topic.title == HoroscopeTopic.OVERALL) {
            containerView.findViewById<RatingBar>(R.id.ratingBar).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.promoText).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.tvTopicName).setCompoundDrawables(null, null, null, null)
            containerView.findViewById<TextView>(R.id.tvTopicName).compoundDrawablePadding = 0
        } else {
            with(containerView.findViewById<TextView>(R.id.promoText)) {
                visibility = View.VISIBLE
            }

            with(containerView.findViewById<RatingBar>(R.id.ratingBar)) {
                visibility = View.VISIBLE
            }


            // The animation restarts from 0 on every bind, so a recycled row replays the fill up
            // to topic.number.
            animateRating(containerView.findViewById<RatingBar>(R.id.ratingBar), topic.number.toFloat())

            val context = containerView.context
            // The crown and dimmed promo appear only when both hold: the user is not premium and
            // the topic is premium content; a premium user sees every topic unlocked.
            if (!Billing.isPremiumUser() && topic.title.isPremiumContent()) {
                val icon = ContextCompat.getDrawable(context, R.drawable.ic_premium_crown)
                // The intrinsic-bounds variant sizes the crown from the drawable itself, which
                // plain setCompoundDrawables would not do without bounds set first.
                containerView.findViewById<TextView>(R.id.tvTopicName)
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                containerView.findViewById<TextView>(R.id.tvTopicName).compoundDrawablePadding =
                    context.resources.getDimensionPixelOffset(R.dimen.m3)
                containerView.findViewById<TextView>(R.id.promoText).setTextColor(
                    ContextCompat.getColor(context,
                        R.color.horoscope_disabled_text)
                )
            } else {
                // Unlocked rows restore the white color state list and drop the crown, undoing a
                // locked state a recycled holder may still carry.
                containerView.findViewById<TextView>(R.id.promoText).setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.button_text_white_color
                    )
                )
                containerView.findViewById<TextView>(R.id.tvTopicName)
                    .setCompoundDrawables(null, null, null, null)
                containerView.findViewById<TextView>(R.id.tvTopicName).compoundDrawablePadding = 0
            }
            // Promo text is set only in this branch, so an OVERALL row keeps whatever text it had,
            // but hidden. Topics other than the six listed get an empty promo.
            containerView.findViewById<TextView>(R.id.promoText).context?.let {
                containerView.findViewById<TextView>(R.id.promoText).text = when (topic.title) {
                    HoroscopeTopic.RELATIONSHIPS -> {
                        it.getString(R.string.topic_promo_relations)
                    }

                    HoroscopeTopic.EMOTIONAL -> {
                        it.getString(R.string.topic_promo_emo)
                    }

                    HoroscopeTopic.LUCK -> {
                        it.getString(R.string.topic_promo_luck)
                    }

                    HoroscopeTopic.TRAVEL -> {
                        it.getString(R.string.topic_promo_travel)
                    }

                    HoroscopeTopic.PROFESSIONAL -> {
                        it.getString(R.string.topic_promo_profession)
                    }

                    HoroscopeTopic.HEALTH -> {
                        it.getString(R.string.topic_promo_health)
                    }
                    else -> {
                        ""
                    }
                }
            }
        }
    }

    private fun animateRating(ratingBar: RatingBar, value: Float) {
        // Animates the rating property from 0 to value over 1.5 s with deceleration; e.g. number 4
        // rises quickly, then eases into 4.
        ObjectAnimator.ofFloat(ratingBar, "rating", 0f, value).apply {
            duration = 1500L
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}
