// Stand-in for Fabric (io.fabric.sdk.android): with() starts the kits it is given; nothing is sent.
package io.fabric.sdk.android

import android.content.Context

abstract class Kit {
    var isStarted = false
        internal set
}

object Fabric {
    val kits = mutableListOf<Kit>()

    @JvmStatic
    fun with(context: Context, vararg kits: Kit): Fabric {
        kits.filter { it !in this.kits }.forEach {
            it.isStarted = true
            this.kits += it
        }
        return this
    }

    @JvmStatic
    fun isInitialized() = kits.isNotEmpty()
}
