/*
 * Gates the invite-friends flow on the READ_CONTACTS permission. If the permission is already
 * granted when the activity is created, it opens FriendsViralActivity and finishes at once.
 * Otherwise the start button requests the permission through RxPermissions and logs whether it was
 * granted or denied. On a grant it opens the friends screen and finishes. The back button logs a
 * click event and closes.
 */
package com.ralvolix.palmistry.ui.viral.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringAction
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.ui.viral.friends.FriendsViralActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_viral_permission.*

class PermissionViralActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PermissionViralActivity::class.java))
        }
    }

    override val resourceLayoutId = R.layout.activity_viral_permission
    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.ViralPermissionScreen.serialize()

    private lateinit var rxPermission: RxPermissions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before any listener can read this lateinit field.
        rxPermission = RxPermissions(this)

        btnBack.setOnClickListener {
            sendEvent(MonitoringEvent.ClickBack(Screen.INVITE_FRIENDS_PERMISSION).serialize())
            finish()
        }

        btnStart.setOnClickListener { view ->
            sendEvent(MonitoringEvent.ClickViralPermissionTurnOn.serialize())
            // The subscription receives a single granted flag for this one permission.
            rxPermission.request(Manifest.permission.READ_CONTACTS)
                .subscribe { granted ->
                    if (granted) {
                        sendEvent(MonitoringAction.ViralPermissionGranted.serialize())
                        FriendsViralActivity.start(view.context)
                        finish()
                    } else {
                        // The activity stays open after a denial, so pressing start again repeats
                        // the request.
                        sendEvent(MonitoringAction.ViralPermissionDenied.serialize())
                    }
                }
        }

        // Runs after the listeners are attached. When access already exists, the user skips
        // straight to the friends screen and this activity finishes.
        if (rxPermission.isGranted(Manifest.permission.READ_CONTACTS)) {
            FriendsViralActivity.start(this)
            finish()
        }
    }
}
