/*
 * Reuses the palm camera screen for onboarding and reports its own analytics screen event. When
 * the scan moves on, it closes the analyzer, opens the onboarding palm lines screen and finishes
 * itself, so Back does not return to the camera.
 */
package com.ralvolix.palmistry.ui.onboarding.scanning

import android.content.Context
import android.content.Intent

import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.ui.chiromancy.camera.CameraViewActivity

class OnboardingCameraViewActivity : CameraViewActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OnboardingCameraViewActivity::class.java))
        }
    }

    override fun openPalmLinesPage() {
        closeAnalyzer()
        OnboardingPalmLinesMLActivity.start(this)
        finish()
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.OnbCameraScanningScreen.serialize()
    }
}
