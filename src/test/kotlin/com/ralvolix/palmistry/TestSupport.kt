package com.ralvolix.palmistry

import android.app.Activity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run for the given time, as the app would meanwhile. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The activity that this one started last, created and shown as the system would. */
fun Activity.startedNext(): Activity {
    val intent = shadowOf(this).nextStartedActivity ?: error("${javaClass.simpleName} started no activity")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

