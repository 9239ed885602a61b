/*
 * Onboarding screen where the user picks one of four relationship states by tapping its icon. Each
 * tap assigns the status property. Its observer marks the matching icon selected, enables only
 * that label, disables the other three, and then copies the value to the host activity through
 * OnboardingInfoInterface. When the view is created, the earlier choice is read back from the
 * activity.
 */
package com.ralvolix.palmistry.ui.onboarding.info.relationship

import android.os.Bundle
import android.view.View

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInfoInterface

import kotlinx.android.synthetic.main.fragment_onboarding_relationship.*

import kotlin.properties.Delegates

class OnboardingRelationshipFragment : BaseFragment() {

    /**
     * The observer runs on every assignment, even of the same value, but not for the initial
     * value, and it touches views. So status may only be set once the layout exists.
     */
    private var status: RelationshipsState by Delegates.observable(RelationshipsState.STATUS_SINGLE) { _, _, newValue ->
        val singleSelected = RelationshipsState.STATUS_SINGLE == newValue
        val soulmateSelected = RelationshipsState.STATUS_SOULMATE == newValue
        val marriedSelected = RelationshipsState.STATUS_MARRIED == newValue
        val difficultSelected = RelationshipsState.STATUS_DIFFICULT == newValue
        ivSingle.isSelected = singleSelected
        tvSingle.isEnabled = singleSelected
        ivSoulmate.isSelected = soulmateSelected
        tvSoulmate.isEnabled = soulmateSelected
        ivMarried.isSelected = marriedSelected
        tvMarried.isEnabled = marriedSelected
        ivDifficult.isSelected = difficultSelected
        tvDifficult.isEnabled = difficultSelected
        // Copies each new choice to the activity so it is kept outside this fragment.
        updateStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivSingle.setOnClickListener { status = RelationshipsState.STATUS_SINGLE }
        ivSoulmate.setOnClickListener { status = RelationshipsState.STATUS_SOULMATE }
        ivMarried.setOnClickListener { status = RelationshipsState.STATUS_MARRIED }
        ivDifficult.setOnClickListener { status = RelationshipsState.STATUS_DIFFICULT }
        // Restores the activity's stored choice, or single if none. This first assignment also
        // draws the initial selection and writes the value back.
        status = (activity as? OnboardingInfoInterface)?.relationshipStatus ?: RelationshipsState.STATUS_SINGLE
    }

    override fun getViewId() = R.layout.fragment_onboarding_relationship

    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.OnbRelationshipsScreen.serialize()

    /**
     * Does nothing when the host activity does not implement OnboardingInfoInterface.
     */
    internal fun updateStatus() {
        (activity as? OnboardingInfoInterface)?.let {
            it.relationshipStatus = status
        }
    }

    companion object {

        fun newInstance() = OnboardingRelationshipFragment()
    }
}
