/*
 * Lets the user pick one of three gender options during onboarding. The observable gender property
 * drives both the highlighted image and label pair and the value stored on the hosting activity.
 * Click listeners only assign the property, and its observer updates the views and calls
 * updateGender. Every change, including the restore in onViewCreated, is therefore written back to
 * the activity.
 */
package com.ralvolix.palmistry.ui.onboarding.info.gender

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInfoInterface
import kotlin.properties.Delegates

class OnboardingGenderFragment : BaseFragment() {
    /**
     * The observer runs after every assignment, even when the value is unchanged, and it calls
     * requireView. So gender may only be assigned while the fragment's view exists.
     */
    private var gender: GenderState by Delegates.observable(GenderState.STATE_MAN) { _, _, newValue ->
        val stateMan = GenderState.STATE_MAN === newValue
        val stateWoman = GenderState.STATE_WOMAN === newValue
        val stateOther = GenderState.STATE_OTHER === newValue

        requireView().findViewById<ImageView>(R.id.ivMan).isSelected = stateMan
        requireView().findViewById<TextView>(R.id.tvMan).isEnabled = stateMan
        requireView().findViewById<ImageView>(R.id.ivWoman).isSelected = stateWoman
        requireView().findViewById<TextView>(R.id.tvWoman).isEnabled = stateWoman
        requireView().findViewById<ImageView>(R.id.ivOther).isSelected = stateOther
        requireView().findViewById<TextView>(R.id.tvOther).isEnabled = stateOther
        updateGender()
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.OnbGenderScreen.serialize()
    }

    override fun getViewId() = R.layout.fragment_onboarding_gender

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivMan).setOnClickListener { gender = GenderState.STATE_MAN }
        requireView().findViewById<ImageView>(R.id.ivWoman).setOnClickListener { gender = GenderState.STATE_WOMAN }
        requireView().findViewById<ImageView>(R.id.ivOther).setOnClickListener { gender = GenderState.STATE_OTHER }

        val userName = (activity as? OnboardingInfoInterface)?.userName
        requireView().findViewById<TextView>(R.id.description).text =
            getString(R.string.onboarding_gender_description, userName)

        // Restores the host's stored choice, falling back to STATE_MAN. This assignment is what
        // first syncs the views, because the delegate's initial value triggers no observer.
        gender = (activity as? OnboardingInfoInterface)?.gender ?: GenderState.STATE_MAN
    }

    private fun updateGender() {
        (activity as? OnboardingInfoInterface)?.gender = gender
    }

    companion object {
        fun newInstance() = OnboardingGenderFragment()
    }
}
