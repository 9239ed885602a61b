/*
 * Settings screen with profile editing, a promo banner, links to the terms, privacy and license
 * pages, and a switch for personal-data consent. The switch starts from
 * PreferencesHelper.isTermsEnabled in onCreateView, and all listeners are attached later in
 * onViewCreated. Toggling the switch stores the new value and sets up the analytics SDKs again
 * through ApplicationAnalyticsInitializer.setupSdks. Every click sends its own monitoring event
 * through sendEvent.
 */
package com.ralvolix.palmistry.ui.settings

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.ralvolix.palmistry.ApplicationAnalyticsInitializer
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.base.AnalyticsFragment
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.profile.ProfileActivity
import com.ralvolix.palmistry.ui.viral.preview.PreviewViralActivity
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.UtilsApp
import com.ralvolix.palmistry.util.ext.openInBrowser

class SettingsFragment : AnalyticsFragment() {

    override fun getAnalyticsEvent() = MonitoringScreen.SettingsScreen.serialize()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings, container, false).apply {
            // Set before onViewCreated adds the change listener, so showing the stored value sends
            // no event and does not set up the SDKs.
            findViewById<Switch>(R.id.swTermsPrivacy).isChecked = PreferencesHelper.isTermsEnabled
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvPersonalInfo).setOnClickListener {
            sendEvent(MonitoringEvent.ClickSettingsProfile.serialize())
            // Opens the profile in edit mode; does nothing if the fragment has no activity.
            activity?.let { ProfileActivity.start(it, isEditMode = true) }
        }
        // The banner is shown only when both the SIM check and the billing check pass; otherwise
        // it is GONE and takes no space.
        requireView().findViewById<View>(R.id.viralBanner).visibility = if (
            UtilsApp.isSimCardReady(requireContext()) && Billing.isViralBannersAvailable()) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.viralBanner).setOnClickListener {
            sendEvent(MonitoringEvent.ClickViralPromoBanner(Screen.SETTINGS).serialize())
            PreviewViralActivity.start(it.context)
        }
        // OR adds the underline and keeps the flags the view already has; the same step is used
        // for the privacy and license links.
        requireView().findViewById<TextView>(R.id.tvTerms).paintFlags = requireView().findViewById<TextView>(R.id.tvTerms).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvTerms).setOnClickListener {
            sendEvent(MonitoringEvent.ClickSettingsTerms.serialize())
            it.context.openInBrowser("https://vendor.example/terms-app")
        }
        requireView().findViewById<TextView>(R.id.tvPrivacy).paintFlags = requireView().findViewById<TextView>(R.id.tvPrivacy).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvPrivacy).setOnClickListener {
            sendEvent(MonitoringEvent.ClickSettingsPrivacy.serialize())
            it.context.openInBrowser("https://vendor.example/policy-app")
        }
        requireView().findViewById<TextView>(R.id.tvLicense).paintFlags = requireView().findViewById<TextView>(R.id.tvLicense).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvLicense).setOnClickListener {
            sendEvent(MonitoringEvent.ClickSettingsLicense.serialize())
            it.context.openInBrowser("https://vendor.example/open-source-licenses")
        }
        // The off event is sent before the SDKs are set up with false, and the on event is sent
        // after they are set up with true.
        requireView().findViewById<Switch>(R.id.swTermsPrivacy).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) sendEvent(MonitoringEvent.ClickSettingsPersonalInfoOff.serialize())
            // If no activity is attached, neither the preference nor the SDKs change, but the
            // click events are still sent.
            activity?.application?.let {
                PreferencesHelper.isTermsEnabled = isChecked
                ApplicationAnalyticsInitializer.setupSdks(it, isChecked)
            }
            if (isChecked) sendEvent(MonitoringEvent.ClickSettingsPersonalInfoOn.serialize())
        }
    }

    companion object {
        /**
         * Takes no arguments; the screen reads its state from PreferencesHelper.
         */
        fun newInstance() = SettingsFragment()
    }
}
