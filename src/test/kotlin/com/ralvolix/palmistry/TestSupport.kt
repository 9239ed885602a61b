package com.ralvolix.palmistry

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import com.ralvolix.palmistry.data.preference.PreferencesHelper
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

/**
 * PreferencesHelper opens its SharedPreferences once per process, as on a device, so under Robolectric it keeps
 * the first test's values: empty them, for a test that starts as a fresh install.
 */
fun clearPreferences() {
    val prefs = PreferencesHelper::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }
    ((prefs.get(PreferencesHelper) as Lazy<*>).value as SharedPreferences).edit().clear().commit()
}
