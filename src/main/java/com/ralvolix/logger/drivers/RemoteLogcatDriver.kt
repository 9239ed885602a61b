/*
 * Sends remote log messages and exceptions to logcat at error level under the tag Error.
 */
package com.ralvolix.logger.drivers

import android.util.Log
import com.ralvolix.logger.remote.RemoteLogDriver

private const val TAG = "Error"

private const val NO_MESSAGE = "No message"

/**
 * Logcat implementation of RemoteLogDriver
 */
internal class RemoteLogcatDriver : RemoteLogDriver {

    override fun sendMessage(msg: String) {
        Log.e(TAG, msg)
    }

    override fun sendException(throwable: Throwable, msg: String?) {
        // A null message is replaced by the fixed fallback text.
        Log.e(TAG, msg ?: NO_MESSAGE, throwable)
    }
}
