package com.ralvolix.palmistry.base

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent

open class BaseDialog : AppCompatDialogFragment() {

    // The feature must be requested before the dialog gets its content, which the fragment sets
    // before onViewCreated.
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            // Blocks only touches outside the dialog; the back key can still cancel it.
            setCanceledOnTouchOutside(false)
            // A transparent window background leaves only the inflated layout visible.
            window?.setBackgroundDrawableResource(R.drawable.background_base_transparent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Same rule as AnalyticsActivity: every resume reports the screen, unless
        // getAnalyticsEvent returns null.
        sendScreen()

    }

    private fun sendScreen() {
        getAnalyticsEvent()?.let { sendScreen(it) }
    }

    protected open fun sendScreen(event: AnalyticsEvent) {
        AnalyticsManager.instance?.track(event)
    }

    protected open fun sendEvent(event: AnalyticsEvent) {
        AnalyticsManager.instance?.track(event)
    }

    protected open fun getAnalyticsEvent(): AnalyticsEvent? = null

}
