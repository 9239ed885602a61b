package com.ralvolix.palmistry

import android.app.Activity
import android.os.Looper
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run for the given time, as the app would meanwhile. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Lets the app's own threads (camera frames, classifier, photo processing) run in real time, with the main looper, until [done]. */
fun runUntil(done: () -> Boolean) {
    repeat(300) {
        if (done()) return
        Thread.sleep(50)
        idle(100)
    }
    error("timed out")
}

/**
 * Waits for the first start's content install, which runs in the background and at its end empties the cache
 * folder, where the camera saves its photo. Without ObjectBox's native library the install stops at its start,
 * and this waits only its time.
 */
fun awaitContentInstall() = repeat(200) {
    if (PreferencesHelper.dbVersion == 3) return
    Thread.sleep(100)
    idle()
}

/** The activity that this one started last, created and shown as the system would. */
fun Activity.startedNext(): Activity {
    val intent = shadowOf(this).nextStartedActivity ?: error("${javaClass.simpleName} started no activity")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

