/*
 * Handles the broadcast sent when the user taps the daily notification. An integer type extra
 * picks the action; for the daily type it logs an analytics event and opens the splash screen in a
 * new task.
 */
package com.ralvolix.palmistry.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ralvolix.palmistry.analytics.AnalyticsManager
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.ui.splash.SplashActivity

class AlarmManagerReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    // A missing extra reads as 0, which matches no type, so nothing happens.
    val type = intent.getIntExtra(EXTRA_NOTIFICATION_TYPE, 0)
    if (type == TYPE_DAILY_NOTIFICATION) {
      AnalyticsManager.instance?.track(MonitoringEvent.ClickDailyNotification.serialize())
      SplashActivity.startInNewTask(context)
    }
  }

  companion object {
    private const val EXTRA_NOTIFICATION_TYPE = "extra_notification_type"
    const val TYPE_DAILY_NOTIFICATION = 1

    fun newIntent(context: Context, type: Int): Intent {
      return Intent(context, AlarmManagerReceiver::class.java).apply {
        putExtra(EXTRA_NOTIFICATION_TYPE, type)
      }
    }
  }

}
