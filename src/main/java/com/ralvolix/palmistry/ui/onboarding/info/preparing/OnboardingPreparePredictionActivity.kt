/*
 * Shows an onboarding progress screen, then sends the user to the dashboard. A 4000 ms
 * decelerating animator moves the progress bar from 0 to 1000, and the caption switches to its
 * second text after two seconds. When the animation ends, the screen opens the dashboard, marks
 * onboarding as passed and closes itself. onDestroy detaches the animator's listeners before
 * cancelling it.
 */
package com.ralvolix.palmistry.ui.onboarding.info.preparing

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity
import com.ralvolix.palmistry.util.Billing
import kotlinx.android.synthetic.main.activity_onboarding_prepare_prediction.*

class OnboardingPreparePredictionActivity : BillingBaseActivity() {

    override fun getAnalyticsEvent(): AnalyticsEvent
        = MonitoringScreen.OnbInfoPreparingScreen.serialize()
    override val resourceLayoutId = R.layout.activity_onboarding_prepare_prediction
    // The 0–1000 range matches progressBar.max, so each animated unit is one progress step.
    private val anim = ValueAnimator.ofFloat(0f, 1000f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Premium users are marked as passed at once, so leaving this screen early still counts as
        // finishing onboarding for them.
        if (Billing.isPremiumUser()) PreferencesHelper.isOnboardingPassed = true

        progressBar.progress = 0
        progressBar.max = 1000
        progressText.setText(R.string.onboarding_prepare_prediction_text_one)
        progressText.postDelayed({
            progressText.setText(R.string.onboarding_prepare_prediction_text_two)
        }, 2000)
        anim.duration = DURATION
        anim.interpolator = DecelerateInterpolator()
        anim.addUpdateListener { updatedAnimation ->
            val progress = (updatedAnimation.animatedValue as Float).toInt()
            progressBar.progress = progress
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // The dashboard is started before finish(), so it replaces this screen in the back
                // stack.
                DashboardActivity.start(this@OnboardingPreparePredictionActivity)
                PreferencesHelper.isOnboardingPassed = true
                finish()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        anim.start()
    }

    override fun onDestroy() {
        // Leaving before the end (Back) stops the animation without opening the dashboard.
        anim.removeAllListeners()
        // ValueAnimator.cancel() on a running animator still calls onAnimationEnd, so the
        // listeners must be removed first or the dashboard would open anyway.
        anim.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "OnboardingPreparePredictionActivity"
        private const val DURATION = 4000L

        fun start(context: Context) {
            val intent = Intent(context, OnboardingPreparePredictionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
