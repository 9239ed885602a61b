/*
 * Fills the lucky-number and lucky-colour card from a ContentGenerator: a positive number counts
 * up from zero, and a known colour is drawn as a gradient circle, otherwise a question mark
 * invites a tap. The colour circle's tap goes to an optional listener set once in init. The
 * running count-up is kept so the next bind can cancel it.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.util.ext.getCircleGradientDrawable
import kotlinx.android.extensions.LayoutContainer

class PredictionLuckyTodayVHolder(override val containerView: View, private val luckyColorClickListener: (() -> Unit)? = null): RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Null until a positive number is first animated.
     */
    private var numberAnimator: ValueAnimator? = null

    init {
        containerView.findViewById<TextView>(R.id.tvLuckyColorDef).run {
            setOnClickListener {
                luckyColorClickListener?.invoke()
            }
        }
    }

    fun bind(generator: ContentGenerator) {
        val luckyNumber = generator.getLuckyNumber()
        val luckyColor = generator.getLuckyColor()
        // A count-up of an earlier bind stops, so it cannot write over this bind's value.
        numberAnimator?.cancel()

        // Zero or a negative number shows a dash with no animation.
        if (luckyNumber > 0) {
            animateTextViewValue(containerView.findViewById<TextView>(R.id.tvLuckyNumberValue), luckyNumber)
        } else {
            containerView.findViewById<TextView>(R.id.tvLuckyNumberValue).text = "-"
        }

        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when the
        // colour becomes known.
        if (luckyColor != null) {
            containerView.findViewById<TextView>(R.id.tvLuckyColorDef).background = getCircleGradientDrawable(containerView.findViewById<TextView>(R.id.tvLuckyColorDef).context, luckyColor.startColor, luckyColor.endColor)
            containerView.findViewById<TextView>(R.id.tvLuckyColorDef).text = ""

            containerView.findViewById<TextView>(R.id.tvLuckyColorTapDefine).visibility = View.INVISIBLE
        } else {
            containerView.findViewById<TextView>(R.id.tvLuckyColorDef).setBackgroundResource(R.drawable.circle_outline_white)
            containerView.findViewById<TextView>(R.id.tvLuckyColorDef).text = "?"

            containerView.findViewById<TextView>(R.id.tvLuckyColorTapDefine).visibility = View.VISIBLE
        }

    }

    private fun animateTextViewValue(view: TextView, value: Int) {
        // For value 7 the text steps through 0, 1, … 7 over 1500 ms, passing the low numbers
        // quickly and lingering near 7.
        numberAnimator = ValueAnimator.ofInt(0, value).apply {
            interpolator = DecelerateInterpolator()
            duration = 1500

            addUpdateListener {
                    animator ->
                view.text = animator.animatedValue.toString()
            }

            start()
        }
    }
}
