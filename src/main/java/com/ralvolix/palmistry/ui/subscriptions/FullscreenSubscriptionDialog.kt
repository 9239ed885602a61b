/*
 * Full-screen subscription offer showing the SKU title passed to newInstance. Close reports an
 * analytics event and dismisses; Subscribe only calls the host activity's OnPremiumActionListener
 * and leaves the dialog open.
 */
package com.ralvolix.palmistry.ui.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.base.BaseDialog

/**
 * Offers the subscription over the whole screen. Subscribe hands over to the host's
 * OnPremiumActionListener; the host dismisses the dialog once billing reports a premium user.
 */
class FullscreenSubscriptionDialog : BaseDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fullscreen_subscription, container)

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog's window exists, and stretches it to fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Trial length and price; empty while the SKU details have not loaded.
        view.findViewById<TextView>(R.id.tvSubscriptionTitle).text = arguments?.getString(SKU_TITLE)
        view.findViewById<View>(R.id.btnClose).setOnClickListener {
            // The click event is sent before the dialog is dismissed.
            sendEvent(MonitoringEvent.ClickClose(Screen.SUBSCRIPTION).serialize())
            dismiss()
        }
        view.findViewById<View>(R.id.btnSubscribe).setOnClickListener {
            (activity as? OnPremiumActionListener)?.onSubscribePressed()
        }
    }

    /**
     * Screen event reported for this dialog.
     */
    override fun getAnalyticsEvent(): AnalyticsEvent? = MonitoringScreen.DialogSubscribeScreen.serialize()

    companion object {
        private const val SKU_TITLE = "SKU_TITLE"

        fun newInstance(skuTitle: String): FullscreenSubscriptionDialog =
            FullscreenSubscriptionDialog().apply {
                // The title travels in the arguments, so a recreated dialog shows it again.
                arguments = Bundle().apply { putString(SKU_TITLE, skuTitle) }
            }
    }
}
