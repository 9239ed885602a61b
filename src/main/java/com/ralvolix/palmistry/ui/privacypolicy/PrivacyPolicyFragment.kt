/*
 * Shows the privacy and terms screen with clickable links and close and agree buttons. Each button
 * logs a monitoring event and then forwards the tap to the presenter. The presenter calls back
 * into initializeSdk and showNextScreen. The presenter is attached in onViewCreated and detached
 * in onDestroyView, so callbacks arriving without a view are dropped.
 */
package com.ralvolix.palmistry.ui.privacypolicy

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.ralvolix.palmistry.ApplicationAnalyticsInitializer
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.profile.ProfileActivity
import com.ralvolix.palmistry.util.ext.getColor
import com.ralvolix.palmistry.util.ext.getHtml
import com.ralvolix.palmistry.util.ext.linkWith

class PrivacyPolicyFragment : BaseFragment(), PrivacyPolicyContract.View {

    /**
     * A single presenter lives as long as the fragment instance, and each new view reattaches to
     * it.
     */
    private var presenter = PrivacyPolicyPresenter()

    companion object {
        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }

    override fun getViewId() = R.layout.frament_privacy_policy

    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.PrivacyPolicyScreen.serialize()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(view = this)

        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            // The event is sent before the presenter runs, because the presenter's callback
            // finishes the activity.
            sendEvent(MonitoringEvent.ClickPrivacyPolicyClose.serialize())
            presenter.clickCloseTerms()
        }

        requireView().findViewById<Button>(R.id.btnAgree).setOnClickListener {
            sendEvent(MonitoringEvent.ClickPrivacyPolicyAgree.serialize())
            presenter.clickAgreeTerms()
        }

        preparePrivacyAndTermsText()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    private fun preparePrivacyAndTermsText() {
        // The localized link labels are wrapped as links and inserted into the terms template,
        // which is then parsed as HTML.
        val privacy = getString(R.string.privacy).linkWith("https://palm-reader.example/policy-app")
        val terms = getString(R.string.terms).linkWith("https://palm-reader.example/terms-app")
        requireView().findViewById<TextView>(R.id.tvTermsAndPrivacy).text =
            getString(R.string.terms_and_conditions_text, privacy, terms).getHtml()
        requireView().findViewById<TextView>(R.id.tvTermsAndPrivacy).apply {
            // Without LinkMovementMethod the links render but do not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        requireView().findViewById<TextView>(R.id.tvTermsAndPrivacy)
            .setLinkTextColor(getColor(this, R.color.white_30))
        requireView().findViewById<TextView>(R.id.tvTermsAndPrivacy)
            .setHighlightColor(getColor(this, R.color.blue))
    }

    /**
     * Finishes this screen either way. It opens profile setup when no user data has been saved
     * yet, and otherwise opens the dashboard.
     */
    override fun showNextScreen(isTermsAccepted: Boolean) {
        activity?.let {
            it.finish()
            if (PreferencesHelper.userData == null) {
                ProfileActivity.start(it)
            } else {
                DashboardActivity.start(it)
            }
        }
    }

    override fun initializeSdk() {
        // Stores the terms flag first, then sets up the analytics SDKs with analytics turned on.
        // This runs only while the fragment is attached to an activity.
        PreferencesHelper.isTermsEnabled = true
        activity?.let {
            it.application?.let { app ->
                ApplicationAnalyticsInitializer.setupSdks(app, analyticsEnabled = true)
            }
        }

    }


}
