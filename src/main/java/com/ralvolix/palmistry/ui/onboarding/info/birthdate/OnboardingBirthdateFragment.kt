/*
 * Onboarding screen that reads a birth date from a DatePickerView, derives a zodiac sign from it
 * and passes both to the host activity when it implements OnboardingInfoInterface. The picker
 * callback is registered first, then any date the activity already holds is pushed back into the
 * picker. Leaving the screen calls the picker's calculateDate in onPause.
 */
package com.ralvolix.palmistry.ui.onboarding.info.birthdate

import android.os.Bundle
import android.view.View
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInfoInterface
import com.ralvolix.palmistry.ui.profile.OnDataSet
import com.ralvolix.palmistry.ui.views.DatePickerView
import com.ralvolix.palmistry.util.getZodiacSign
import org.joda.time.DateTime
import java.util.GregorianCalendar

class OnboardingBirthdateFragment : BaseFragment() {
    /**
     * Reused calendar seeded with the current time; set(year, month, day) replaces only the date
     * fields, so the time of day stays as it was at creation.
     */
    private var dateBirth: GregorianCalendar = DateTime.now().toGregorianCalendar()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<DatePickerView>(R.id.date_picker).setOnDataSet(object : OnDataSet {
            override fun onDateSet(year: Int, month: Int, day: Int) {
                // Calendar.set counts months from 0 (January = 0), so the month here and in
                // DateInformation are on that same scale.
                dateBirth.set(year, month, day)
                // The zodiac is computed from the calendar after set, so it reflects the date just
                // picked.
                val zodiac = getZodiacSign(dateBirth)
                (activity as? OnboardingInfoInterface)?.setZodiacSign(
                    zodiac,
                    DateInformation(year, month, day)
                )
            }

        })

        //restore the previously chosen date
        (activity as? OnboardingInfoInterface)?.dateInformation?.apply {
            // Runs after the listener is attached, so a restored date uses the same picker that
            // reports changes.
            requireView().findViewById<DatePickerView>(R.id.date_picker).setDateInformation(
                year,
                month,
                day
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause, including when moving to the next onboarding page.
        requireView().findViewById<DatePickerView>(R.id.date_picker).calculateDate()
    }

    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.OnbDateScreen.serialize()
    override fun getViewId(): Int = R.layout.fragment_onboarding_birthdate

    companion object {
        fun newInstance() = OnboardingBirthdateFragment()
    }
}
