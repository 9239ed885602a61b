/*
 * Schedules an exact one-off job that shows the daily notification. Each run then reschedules the
 * job for the next 12:00.
 */
package com.ralvolix.palmistry.notification

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

import java.util.Date

import org.joda.time.MutableDateTime

import timber.log.Timber

class DailyNotificationsJob : Job() {

  companion object {

    const val TAG = "DAILY_NOTIFICATIONS_JOB"

    private const val LOG_TAG = "DailyNotifications"

    fun schedule(hour: Int, minute: Int = 0, second: Int = 0) {
      val time = MutableDateTime()
      time.apply {
        time.hourOfDay = hour
        time.minuteOfHour = minute
        time.secondOfMinute = second
      }

      // If the target time today has already passed, or is now, move it to tomorrow. For example,
      // at 14:30 schedule(12) targets 12:00 the next day, about 21.5 hours ahead.
      if (time.millis <= System.currentTimeMillis()) time.addDays(1)
      Timber.tag(LOG_TAG).d("Next notification: " + Date(time.millis))

      JobRequest.Builder(TAG)
          .setExact(time.millis - System.currentTimeMillis())
          .setUpdateCurrent(true)
          .build()
          .schedule()
    }
  }

  override fun onRunJob(params: Params): Result {
    NotificationsManager.showDailyNotification(context)

    schedule(12)
    return Result.SUCCESS
  }

}
