// Stand-in for Crashlytics (com.crashlytics.android): once a Crashlytics kit is started through Fabric.with,
// logged exceptions are recorded in Crashlytics.exceptions (nothing is sent); before that they are dropped.
package com.crashlytics.android

import io.fabric.sdk.android.Fabric
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {
    companion object {
        val exceptions = mutableListOf<Throwable>()

        @JvmStatic
        fun logException(throwable: Throwable) {
            if (Fabric.kits.any { it is Crashlytics && it.isStarted }) exceptions += throwable
        }
    }
}
