/*
 * Shows the introduction screen for one palm line type: it names the line, shows the hand picture
 * for the user's hand and gives the line's description. The line type arrives in the arguments
 * bundle written by newInstance and is read lazily on first use. Its two buttons each log an
 * analytics event and then either go back or hand the line type to the host activity.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.introline

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.base.IntroOfLineListenerImpl
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.Hand
import kotlinx.android.synthetic.main.fragment_chiromancy_intro_of_line.*

class IntroOfLineFragment : BaseFragment() {

    private var introOfLineListener: IntroOfLineListenerImpl? = null

    // Reading this throws if the fragment was built without the argument, because the cast targets
    // a non-null type, so create it through newInstance.
    private val lineType by lazy {
        arguments?.getSerializable(ARGS_LINE_TYPE) as ChiromancyLineType
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.IntroOfLineScreen(lineType.name).serialize()
    }

    companion object {
        private const val ARGS_LINE_TYPE = "args_line_type"

        /**
         * Storing the line type in the arguments bundle rather than a field lets the system
         * rebuild the fragment with the same line.
         */
        fun newInstance(lineType: ChiromancyLineType) = IntroOfLineFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARGS_LINE_TYPE, lineType)
            }
        }
    }

    override fun getViewId(): Int = R.layout.fragment_chiromancy_intro_of_line

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is a hard cast, so the host activity must implement IntroOfLineListenerImpl or
        // attaching throws ClassCastException.
        introOfLineListener = context as IntroOfLineListenerImpl
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->

            val hand = PreferencesHelper.userData?.hand ?: Hand.RIGHT

            tvTitle.text = lineType.getString(context)
            imvHandLogo.setImageDrawable(lineType.getHandImage(context, hand))
            tvLineDescription.text = lineType.getLineDescription(context)
        }

        // The event is sent before navigating away, so it is logged while the fragment is still
        // attached.
        btnBack.setOnClickListener {
            sendEvent(MonitoringEvent.ClickChiromancyIntroBack(lineType.name).serialize())
            activity?.onBackPressed()
        }
        btnReadLine.setOnClickListener {
            sendEvent(MonitoringEvent.ClickChiromancyIntroReadLine(lineType.name).serialize())
            introOfLineListener?.onClickReadLine(lineType)
        }
    }
}
