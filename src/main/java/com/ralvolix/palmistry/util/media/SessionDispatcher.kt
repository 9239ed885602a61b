package com.ralvolix.palmistry.util.media

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Aggregates all the media functionality in a single class that manages when playing media starts and stops.
 * It is responsible for starting and stopping the media when appropriate.
 */
object SessionDispatcher {

    private const val TAG = "SessionDispatcher"
    private const val IDLE_TIME = 1500L
    internal var controller: MediaController? = null

    private var job : Job? = null

    /**
     * Playback starts off the main thread, so this returns before the controller has started.
     */
    fun onActivityResume(context: Context) {
        checkController(context)
        Timber.tag(TAG).d("onResume")
        // Cancels a pending delayed pause, here on the caller's thread, so a pause queued just
        // before this resume can't stop playback 1.5 s later, and a pause after it still can.
        job?.cancel()
        GlobalScope.launch(Dispatchers.IO) {
            startMedia()
        }
    }

    fun onActivityPause(context: Context) {
        checkController(context)
        Timber.tag(TAG).d("onPause")
        stopMedia()
    }

    /**
     * Checks if the controller is already initialized or not.
     * If not then instantiate it.
     * @param context The context used to create the controller.
     */
    private fun checkController(context: Context) {
        // Created once from the first context passed in; contexts from later calls are not used.
        if(controller == null) {
            controller = MediaController(context)
        }
    }



    internal fun startMedia() {
        controller?.start()
    }

    private fun stopMedia() {
        // The pause waits IDLE_TIME (1.5 s) so a resume in that window, such as when moving
        // between activities, keeps media running.
        job =  GlobalScope.launch(Dispatchers.IO) {
            delay(IDLE_TIME)
            controller?.pause()
        }
    }
}
