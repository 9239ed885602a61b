package com.ralvolix.palmistry.util.keyboard

import android.app.Activity
import android.view.View

/**
 * The root view of an activity's window, whose visible frame shrinks while the soft keyboard shows.
 */
class ActivityViewHolder private constructor(val root: View) {
    companion object {
        fun createFrom(activity: Activity) = ActivityViewHolder(activity.window.decorView)
    }
}
