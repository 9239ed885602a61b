/*
 * Animates a fill effect by stepping a view's background drawable level from 0 to 10000 over the
 * given duration. The optional start and end callbacks run through an animator listener.
 */
package com.ralvolix.palmistry.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

object UtilsAnimation {
    fun playFillProgressAnimation(
        animView: View,
        progressDuration: Long,
        onAnimationStart: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        ValueAnimator.ofInt(0, 10000).apply {
            duration = progressDuration
            // drives the background drawable's level from 0 to 10000
            addUpdateListener { valueAnimator ->
                val animProgress = valueAnimator.animatedValue as Int
                // animView must have a background drawable; 0..10000 is the full level span that
                // level-aware drawables such as ClipDrawable use.
                animView.background.level = animProgress
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    onAnimationStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd?.invoke()
                }
            })
        }.start()
    }
}
