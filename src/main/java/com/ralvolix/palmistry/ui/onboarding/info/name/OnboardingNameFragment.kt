/*
 * Collects the user's name for onboarding in an EditText prefilled from the hosting activity.
 * Every edit reruns validateInput, which trims the text and passes it to the activity with a flag
 * saying whether it is non-empty. validateInput also runs once after setup, so the host receives a
 * filled flag even when the field starts empty.
 */
package com.ralvolix.palmistry.ui.onboarding.info.name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInfoInterface

class OnboardingNameFragment: BaseFragment() {

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.OnbUserNameScreen.serialize()
    }

    override fun getViewId() = R.layout.fragment_onboarding_name

    private val nameTextChangeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            validateInput()
        }
    }

    companion object {
        fun newInstance() = OnboardingNameFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.edtName).addTextChangedListener(nameTextChangeListener)

        val userName = (activity as? OnboardingInfoInterface)?.userName
        // The watcher is already attached, so this setText call fires it and validateInput runs
        // once before the explicit call below.
        userName?.let { requireView().findViewById<EditText>(R.id.edtName).setText(userName) }

        validateInput()
    }

    private fun validateInput() {
        // Trimming means a name made only of spaces, such as "  ", counts as not filled.
        val name = requireView().findViewById<EditText>(R.id.edtName)?.text?.trim()
        val isFilled = !name.isNullOrEmpty()
        (activity as? OnboardingInfoInterface)?.setName("$name", isFilled)
    }

}
