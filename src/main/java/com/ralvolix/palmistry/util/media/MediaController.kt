package com.ralvolix.palmistry.util.media

import android.content.Context
import android.media.MediaPlayer

import com.ralvolix.palmistry.R

/**
 * The app's background music, looped. The player is made on the first start, from the
 * application context, so no activity is held.
 */
class MediaController(context: Context) {
    private val appContext = context.applicationContext
    private var player: MediaPlayer? = null

    /**
     * Starts or resumes the music; does nothing while it plays or when it cannot be loaded.
     */
    @Synchronized
    fun start() {
        if (player == null) {
            player = MediaPlayer.create(appContext, R.raw.background_music)?.apply { isLooping = true }
        }
        player?.takeIf { !it.isPlaying }?.start()
    }

    /**
     * Pauses the music where it is, so that start resumes it from there.
     */
    @Synchronized
    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }
}
