/*
 * Reuses the palm lines screen for onboarding: it relabels the read button and reports its own
 * analytics screen. On next, it logs a click event, opens the prediction preparation screen and
 * finishes, so Back skips this screen.
 */
package com.ralvolix.palmistry.ui.onboarding.scanning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.ui.chiromancy.camera.PalmLinesMLActivity
import com.ralvolix.palmistry.ui.onboarding.info.preparing.OnboardingPreparePredictionActivity

class OnboardingPalmLinesMLActivity : PalmLinesMLActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OnboardingPalmLinesMLActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run after super.onCreate, which is expected to set a layout containing btnReadPalm;
        // if it does not, findViewById finds nothing and this line throws.
        findViewById<Button>(R.id.btnReadPalm).setText(R.string.onboarding_scanning_palm_button_next)
    }

    override fun openNextPage() {
        sendEvent(MonitoringEvent.ClickNext(Screen.ONBOARDING_PALM_LINES).serialize())
        OnboardingPreparePredictionActivity.start(this)
        finish()
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.OnbPalmLinesScreen.serialize()
    }
}
