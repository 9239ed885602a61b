/*
 * Invite offer screen. Both buttons send their analytics event first; Invite then opens the
 * permission screen, and both close this one.
 */
package com.ralvolix.palmistry.ui.viral.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.ui.viral.permission.PermissionViralActivity
import kotlinx.android.synthetic.main.activity_viral_preview.*

/**
 * Tells the user that each invited friend gives a free day. Invite goes on to the contacts
 * permission screen; No thanks just closes.
 */
class PreviewViralActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PreviewViralActivity::class.java))
        }
    }

    override val resourceLayoutId = R.layout.activity_viral_preview
    // Screen event for this activity.
    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.ViralPreviewScreen.serialize()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        btnInviteFriends.setOnClickListener {
            sendEvent(MonitoringEvent.ClickViralInviteFriends.serialize())
            PermissionViralActivity.start(it.context)
            // Finishing means back from the permission screen does not return to this offer.
            finish()
        }

        btnNoThanks.setOnClickListener {
            // Declining only closes the screen; nothing is stored.
            sendEvent(MonitoringEvent.ClickViralNoThanks.serialize())
            finish()
        }
    }
}
