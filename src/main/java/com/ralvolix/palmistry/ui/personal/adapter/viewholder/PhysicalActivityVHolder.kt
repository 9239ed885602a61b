/*
 * Binds one physical-activity row by choosing a gender-specific body drawable pair, filling in the
 * status and description text, and animating the percent value. The animation counts from 0 to the
 * target over one second. Each frame updates both the percent label and the level of the
 * background clip drawable, so the number and the filled body move together.
 */
package com.ralvolix.palmistry.ui.personal.adapter.viewholder

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.PhysicalActivityData

import kotlinx.android.extensions.LayoutContainer

class PhysicalActivityVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    companion object {
        private const val PERCENT_RATE = 100
    }

    fun bind(physicalData: PhysicalActivityData) {
        val imvBody = containerView.findViewById<ImageView>(R.id.imvBody)
        // When no user data is stored, the male drawables are used.
        val isWoman = PreferencesHelper.userData?.isGenderFemale ?: false
        // The two-element list is destructured: the first entry becomes the clipped background
        // that fills, and the second becomes the foreground image.
        val (bodyClip, bodyBg) = if (isWoman) {
            listOf(R.drawable.clip_physical_activity_woman,
                R.drawable.bg_physical_activity_woman_empty)
        } else {
            listOf(R.drawable.clip_physical_activity_man,
                R.drawable.bg_physical_activity_man_empty)
        }
        imvBody.setBackgroundResource(bodyClip)
        imvBody.setImageResource(bodyBg)

        val tvStatus = containerView.findViewById<TextView>(R.id.tvStatus)
        tvStatus.text = physicalData.getStatus(containerView.context)
        val tvDescription = containerView.findViewById<TextView>(R.id.tvDescription)
        tvDescription.text = physicalData.getDescription(containerView.context)
        val tvValue = containerView.findViewById<TextView>(R.id.tvValue)
        // Every bind starts a new animation from 0, so a recycled holder replays the fill from
        // empty.
        animatePhysicalActivity(tvValue, imvBody, physicalData.percent)
    }

    private fun animatePhysicalActivity(textView: TextView, imgView: ImageView, to: Int) {
        // The target is treated as a percent. For example, 75 ends with the label showing 75 and
        // the clip level at 7500.
        val animator = ValueAnimator.ofInt(0, to)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 1000
        animator.addUpdateListener {
            textView.text = containerView.context.getString(R.string.value_percent, it.animatedValue as Int)
            // Percent (0..100) scaled to the drawable level range (0..10000)
            imgView.background.level = (it.animatedValue as Int) * PERCENT_RATE
        }
        animator.start()
    }

}
