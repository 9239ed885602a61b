/*
 * Fills a RecyclerView row with one inflated item per PersonalGeneralData entry, each showing a
 * name and a percent that counts up from zero. bind clears the container, then adds items in list
 * order; for each item, animateGeneralActivity runs a one-second animator that updates the percent
 * text and the level of the progress frame's foreground drawable on every frame.
 */
package com.ralvolix.palmistry.ui.personal.adapter.viewholder

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.PersonalGeneralData

import kotlinx.android.extensions.LayoutContainer

class GeneralActivitiesVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bind(generalData: List<PersonalGeneralData>) {
        val context = containerView.context
        val inflater = LayoutInflater.from(context)
        // Clearing first keeps a recycled holder from stacking rows from an earlier bind on top of
        // the new ones; an empty list leaves the container empty.
        containerView.findViewById<LinearLayout>(R.id.containerGeneral).removeAllViews()
        generalData.forEach {
            val generalActivityItem =
                inflater.inflate(R.layout.view_general_activity_item, null)
            generalActivityItem.findViewById<TextView>(R.id.tvName).text = it.type.getString(context)
            val percentTextView =
                generalActivityItem.findViewById<TextView>(R.id.tvPercent)
            val generalProgressFrameLayout =
                generalActivityItem.findViewById<FrameLayout>(R.id.progressActivity)
            animateGeneralActivity(context, percentTextView, generalProgressFrameLayout, it.percent)
            containerView.findViewById<LinearLayout>(R.id.containerGeneral).addView(generalActivityItem)
        }
    }

    /**
     * Counts from 0 to value with deceleration, so the text and bar move fast at first and settle
     * at value.
     */
    private fun animateGeneralActivity(
        context: Context,
        textView: TextView,
        frame: FrameLayout,
        value: Int
    ) {
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(0, value)
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            textView.text = context.getString(R.string.value_percent, animation.animatedValue as Int)
            val drawable: Drawable = frame.foreground
            // Drawable levels run from 0 to 10000, so a percent is scaled by 100: 45 percent sets
            // level 4500. The frame must have a foreground drawable, since it is read as non-null
            // here.
            drawable.level = (animation.animatedValue as Int) * PERCENT_RATE
        }
        valueAnimator.start()
    }

    companion object {
        private const val PERCENT_RATE = 100
    }
}
