package com.ralvolix.palmistry

import android.app.Activity
import android.os.Looper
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

/** True while a thread runs the content install that each start of the app launches in the background. */
fun contentInstallRuns() = Thread.getAllStackTraces().values.any { trace ->
    trace.any { it.className == "com.ralvolix.palmistry.data.generator.ContentGenerator" && it.methodName == "init" }
}

/** Waits for the start's content install to end: at its end it empties the cache folder, where the camera saves its photo. */
fun awaitContentInstall() = runUntil { !contentInstallRuns() }

/** The activity that this one started last, created and shown as the system would. */
fun Activity.startedNext(): Activity {
    val intent = shadowOf(this).nextStartedActivity ?: error("${javaClass.simpleName} started no activity")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

