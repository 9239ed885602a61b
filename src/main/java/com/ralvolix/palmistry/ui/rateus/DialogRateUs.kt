/*
 * Asks the user to rate the app, for a RateUsScreenType passed in through the fragment arguments.
 * Close turns off only this screen type's prompt. Like and dislike turn off every prompt screen
 * before opening the store or an email draft. Each button sends a monitoring event and dismisses
 * the dialog. The screen type also names the screen event from getAnalyticsEvent, so the dialog
 * must be built with newInstance.
 */
package com.ralvolix.palmistry.ui.rateus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseDialog
import com.ralvolix.palmistry.util.UtilsApp
import com.ralvolix.palmistry.util.UtilsRateUs
import com.ralvolix.palmistry.util.UtilsRateUs.RateUsScreenType
import com.ralvolix.palmistry.util.email.EmailUtils

class DialogRateUs : BaseDialog() {

    /**
     * Read lazily, on first use after newInstance has set the arguments; without the argument the
     * cast fails.
     */
    private val screenType: RateUsScreenType by lazy {
        arguments?.getSerializable(EXTRA_SCREEN) as RateUsScreenType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_rate_us, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            // Only this screen type is turned off, so prompts for other types can still appear.
            UtilsRateUs.disableRateApp(screenType)
            AnalyticsManager.instance?.track(MonitoringEvent.ClickDialogRateUsClose.serialize())
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btnLike).setOnClickListener {
            AnalyticsManager.instance?.track(MonitoringEvent.ClickDialogRateUsLike.serialize())
            // Turned off before leaving for the store, so no prompt of any type is shown again
            // after a like.
            UtilsRateUs.disableAllRateAppScreens()
            UtilsApp.goToMarket(it.context)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btnDislike).setOnClickListener {
            UtilsRateUs.disableAllRateAppScreens()
            // The email subject comes from a string resource; the dialog closes whether or not an
            // email is sent.
            EmailUtils.composeEmail(it.context, theme = getString(R.string.dialog_rate_us_email_theme))
            AnalyticsManager.instance?.track(MonitoringEvent.ClickDialogRateUsDislike.serialize())
            dismiss()
        }
    }

    override fun getAnalyticsEvent(): AnalyticsEvent =
        MonitoringScreen.RateUsScreen(screenType.toName()).serialize()

    companion object {
        const val DIALOG_TAG = "DialogRateUs"
        private const val EXTRA_SCREEN = "ExtraScreen"

        // Stores the type as a Serializable under EXTRA_SCREEN, which is the key that screenType
        // reads back.
        fun newInstance(type: RateUsScreenType): DialogRateUs {
            val instance = DialogRateUs()
            instance.arguments = Bundle().also { it.putSerializable(EXTRA_SCREEN, type) }
            return instance
        }
    }
}
