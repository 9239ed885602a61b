/*
 * Shows how many free days the sent invites earned, read from an intent extra, and closes on Got
 * it.
 */
package com.ralvolix.palmistry.ui.viral.success

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseActivity
import kotlinx.android.synthetic.main.activity_viral_success.*

/**
 * Shown once after invites are sent, with the number of free days they earned.
 */
class SuccessViralActivity : BaseActivity() {

    companion object {
        private const val EXTRA_FREE_DAYS = "extra_free_days"

        /**
         * The count is carried as an Int extra.
         */
        fun start(context: Context, freeDays: Int) {
            context.startActivity(
                Intent(context, SuccessViralActivity::class.java).putExtra(EXTRA_FREE_DAYS, freeDays)
            )
        }
    }

    override val resourceLayoutId = R.layout.activity_viral_success
    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.ViralSuccessScreen.serialize()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0.
        val freeDays = intent.getIntExtra(EXTRA_FREE_DAYS, 0)
        // freeDays is passed twice: once to choose the plural form, once as the format argument.
        tvFreeDays.text = resources.getQuantityString(R.plurals.viral_success_free_days, freeDays, freeDays)

        btnGotIt.setOnClickListener {
            // The click event is sent before the screen closes.
            sendEvent(MonitoringEvent.ClickViralSuccessGotIt.serialize())
            finish()
        }
    }
}
