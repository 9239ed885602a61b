/*
 * Onboarding scanning screen that gives its base fragment only a layout and the monitoring screen
 * event to report.
 */
package com.ralvolix.palmistry.ui.onboarding.info.scanning

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment

class OnboardingScanningFragment : BaseFragment() {

    override fun getViewId() = R.layout.fragment_onboarding_scanning

    companion object {
        /**
         * Takes no arguments, so the new fragment gets no Bundle.
         */
        fun newInstance() = OnboardingScanningFragment()
    }

    override fun getAnalyticsEvent(): AnalyticsEvent =
        MonitoringScreen.OnbScanningScreen.serialize()

}
