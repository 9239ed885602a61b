/*
 * Shows a time picker for the onboarding birth-time step. The picker follows the device's
 * 12/24-hour setting and is prefilled from the hosting activity's stored birth time. Whenever the
 * fragment pauses, it writes the picked hour and minute back to that activity. The activity is
 * reached only through OnboardingInfoInterface, so a host that doesn't implement it gets nothing
 * read or saved.
 */
package com.ralvolix.palmistry.ui.onboarding.info.birthtime

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInfoInterface

class OnboardingBirthtimeFragment : BaseFragment() {

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.OnbTimeScreen.serialize()
    }

    override fun getViewId() = R.layout.fragment_onboarding_birthtime

    companion object {
        fun newInstance() = OnboardingBirthtimeFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TimePicker>(R.id.time_picker)
            .setIs24HourView(DateFormat.is24HourFormat(context))

        (activity as? OnboardingInfoInterface)
            ?.birthTime?.let {
                // The hour is 0–23 whether the picker shows a 12- or 24-hour clock.
                view.findViewById<TimePicker>(R.id.time_picker).currentHour = it.hour
                view.findViewById<TimePicker>(R.id.time_picker).currentMinute = it.minute
            }
    }

    /**
     * Saving on pause stores the choice whenever the user leaves this step, with no confirm action
     * needed.
     */
    override fun onPause() {
        super.onPause()

        (activity as? OnboardingInfoInterface)
            ?.setBirthTime(requireView().findViewById<TimePicker>(R.id.time_picker).currentHour,
                requireView().findViewById<TimePicker>(R.id.time_picker).currentMinute)
    }

}
