/*
 * Shows a row of zodiac signs with a percentage for each, and rebuilds its child views on every
 * bind. bind clears the signs container. For each map entry it inflates a sign view, gives it an
 * equal share of the row's width, and fills in the icon and name. It then starts two animations on
 * that view: a horizontal flip of the icon and a count-up of the percent text. A click on a child
 * passes its sign to the optional listener the holder keeps.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign
import kotlinx.android.extensions.LayoutContainer

class PredictionMatchesSignVHolder(
    override val containerView: View,
    private val viewClickListener: ((zodiacSign: ZodiacSign) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(signs: Map<ZodiacSign, Int>) = containerView.context.let { context ->
        with(containerView) {
            // Clearing first stops a recycled holder from stacking new sign views on top of the
            // ones from its previous bind.
            findViewById<LinearLayout>(R.id.containerSigns).removeAllViews()

            val inflater = LayoutInflater.from(context)
            // Views are added in the map's iteration order, and an empty map leaves the row empty.
            signs.keys.forEach { sign ->
                // Inflate one sign view per entry
                val inflatedView = inflater
                    .inflate(R.layout.view_matches_sign_vertical, null)

                (inflatedView as? LinearLayout)?.apply {
                    orientation = LinearLayout.VERTICAL
                }

                // Set width for each child view
                val signLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f // Distribute equally
                }
                // Inflating with a null parent drops the root's XML layout params, so they are set
                // here. Width 0 with weight 1 gives every sign the same share of the row, so four
                // signs each get a quarter.
                inflatedView.layoutParams = signLayoutParams

                // Bind the data to the inflated view
                inflatedView.findViewById<ImageView>(R.id.imvZodiacSignIcon).setImageDrawable(sign.getIcon(context))
                inflatedView.findViewById<TextView>(R.id.tvZodiacSignText).text = sign.getString(context)
                // Start the flip animation
                inflatedView.findViewById<ImageView>(R.id.imvZodiacSignIcon).let { imageView ->
                    animateViewFlip(imageView)
                }
                signs[sign]?.let {
                    // Animate the TextView value
                    inflatedView.findViewById<TextView>(R.id.tvPercent).let { tvPercent ->
                        animateTextViewValue(tvPercent, it)
                    }
                }

                // Set a click listener on the view to handle clicks
                inflatedView.setOnClickListener {
                    // When no listener was given, a click does nothing.
                    viewClickListener?.invoke(sign)
                }

                // Add the view to the container
                findViewById<LinearLayout>(R.id.containerSigns).addView(inflatedView)
            }
        }
    }

    /**
     * Fakes a card flip by squeezing the view's width scale to 0 over 500 ms. When that animator
     * ends, it stretches the scale back to 1 over another 500 ms, so the whole flip takes one
     * second.
     */
    private fun animateViewFlip(view: View) {
        val shrinkAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
        val growAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
        shrinkAnimator.interpolator = DecelerateInterpolator()
        growAnimator.interpolator = AccelerateDecelerateInterpolator()
        shrinkAnimator.duration = 500 // Duration for the flip animation
        growAnimator.duration = 500 // Duration for the flip animation

        shrinkAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                growAnimator.start()
            }
        })
        shrinkAnimator.start()
    }

    /**
     * Counts the text up from 0 to endValue over 1.5 s and slows near the end, so with endValue 80
     * the text runs from "0%" to "80%". A negative value counts down in the same way.
     */
    private fun animateTextViewValue(textView: TextView, endValue: Int) {
        val animator = ValueAnimator.ofInt(0, endValue)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 1500 // Animation duration in milliseconds
        animator.addUpdateListener { updatedAnimation ->
            val animatedValue = updatedAnimation.animatedValue
            textView.text = "$animatedValue"+"%" // Format the value as a percentage
        }
        animator.start()
    }
}
