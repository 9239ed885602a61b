/*
 * Shows the first onboarding screen, whose start button logs a click for the welcome screen and
 * then opens the information step. Its screen view is reported through getAnalyticsEvent, and
 * start launches it from any context.
 */
package com.ralvolix.palmistry.ui.onboarding.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInformationActivity
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity

class OnboardingWelcomeActivity : BillingBaseActivity() {

    override val resourceLayoutId: Int = R.layout.activity_onboarding_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.btnStart).setOnClickListener {
            sendEvent(MonitoringEvent.ClickNext(Screen.ONBOARDING_WELCOME).serialize())
            it.context.let {
                OnboardingInformationActivity.start(it)
                // Finishing after starting the next step removes this screen from the back stack,
                // so pressing back does not return to it.
                finish()
            }
        }
    }

    companion object {
        private const val TAG = "OnboardingWelcomeActivity"

        fun start(context: Context) {
            // Only the target class is set and no extras are passed.
            Intent(context, OnboardingWelcomeActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.OnbWelcomeScreen.serialize()
    }
}
