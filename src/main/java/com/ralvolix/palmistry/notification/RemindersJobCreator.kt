/*
 * Maps a job tag to a new Job instance for the job library; any unknown tag returns null.
 */
package com.ralvolix.palmistry.notification

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class RemindersJobCreator : JobCreator {

  override fun create(tag: String): Job? {
    return when (tag) {
      DailyNotificationsJob.TAG -> DailyNotificationsJob()
      else -> null
    }
  }

}
