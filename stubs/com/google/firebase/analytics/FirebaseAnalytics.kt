// Stand-in for Firebase Analytics (com.google.firebase.analytics): nothing is sent; while collection is
// enabled, events and screens are recorded in the instance (events, screens) for a test to read back.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    object Param {
        const val ITEM_NAME = "item_name"
    }

    /** Collection is on until the app turns it off, as with no manifest setting. */
    var isCollectionEnabled = true
        private set

    val events = mutableListOf<Pair<String, Bundle?>>()
    val screens = mutableListOf<String?>()

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (isCollectionEnabled) events += name to params?.let { Bundle(it) }
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        if (isCollectionEnabled) screens += screenName
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics = instance ?: FirebaseAnalytics().also { instance = it }
    }
}
