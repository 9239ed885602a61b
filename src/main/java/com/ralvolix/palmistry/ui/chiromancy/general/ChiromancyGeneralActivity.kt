/*
 * Hosts the chiromancy screens in one container and answers the callbacks of the fragments placed
 * in it. On first creation it shows the intro for the line type that start put into the intent.
 * Picking a line swaps in a new intro, but a user without premium first sees the premium dialog
 * for premium content. Asking to read a line swaps in the reading fragment with its animation
 * turned on.
 */
package com.ralvolix.palmistry.ui.chiromancy.general

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.ChiromancyLineListener
import com.ralvolix.palmistry.base.IntroOfLineListenerImpl
import com.ralvolix.palmistry.base.RewardedVideoActivity
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.ui.chiromancy.general.introline.IntroOfLineFragment
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.ext.replaceFragmentInActivity
import com.ralvolix.palmistry.util.ext.replaceStateLossFragmentInActivity

class ChiromancyGeneralActivity : RewardedVideoActivity(), ChiromancyLineListener, IntroOfLineListenerImpl {

    override val resourceLayoutId: Int = R.layout.activity_container

    override fun getAnalyticsEvent(): AnalyticsEvent =
        MonitoringScreen.ChiromancyCameraScreen.serialize()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing the cast yields null and the screen falls back to the GENERAL
        // intro.
        val lineType =
            intent.getSerializableExtra(EXTRAS_LINE_TYPE) as ChiromancyLineType? ?: ChiromancyLineType.GENERAL
        // After a recreation the fragment manager restores the earlier fragment into contentFrame,
        // so the intro is added only when the frame is empty.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            replaceFragmentInActivity(IntroOfLineFragment.newInstance(lineType), R.id.contentFrame)
        }
    }

    override fun onClickLineType(lineType: ChiromancyLineType) {
        // The dialog appears only when both conditions hold; the replacement then runs from the
        // dialog's callback and uses the state-loss variant instead of running straight from the
        // click.
        if (!Billing.isPremiumUser() && lineType.isPremiumContent()) {
            showPremiumDialog { replaceStateLossFragmentInActivity(IntroOfLineFragment.newInstance(lineType), R.id.contentFrame) }
        } else {
            replaceFragmentInActivity(IntroOfLineFragment.newInstance(lineType), R.id.contentFrame)
        }
    }

    override fun onClickReadLine(lineType: ChiromancyLineType) {
        // Passing true makes the reading fragment play the hand animation; the factory's default
        // is false.
        replaceFragmentInActivity(ChiromancyGeneralFragment.newInstance(lineType, true), R.id.contentFrame)
    }

    companion object {
        fun start(context: Context, lineType: ChiromancyLineType) {
            val starter = Intent(context, ChiromancyGeneralActivity::class.java).apply {
                putExtra(EXTRAS_LINE_TYPE, lineType)
            }
            context.startActivity(starter)
        }

        /**
         * start writes and onCreate reads the line type under this key, so both must use the same
         * one.
         */
        private const val EXTRAS_LINE_TYPE = "extra_line_type"
    }
}
