/*
 * Checks under Robolectric that opening SuccessViralActivity starts the looping background music,
 * that pausing the screen stops the music only after a delay, and that resuming starts it again.
 */
package com.ralvolix.palmistry.util.media

import android.media.MediaPlayer
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.ui.viral.success.SuccessViralActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SessionDispatcherTest {

    @Test
    fun theMusicPlaysWhileAScreenShowsAndPausesAShortWhileAfterItLeaves() {
        // Every media source gets a 60-second length so ShadowMediaPlayer can prepare and play it,
        // and the create listener captures the player the app makes.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        var music: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { player, _ -> music = player }
        val screen = Robolectric.buildActivity(SuccessViralActivity::class.java).setup()
        await { music?.isPlaying == true }
        assertEquals(R.raw.background_music, shadowOf(music!!).sourceResId)

        screen.pause()
        // The music is still playing 500 ms after the pause, so it stops later than that; the
        // await that follows then allows up to 300 rounds.
        Thread.sleep(500)
        assertTrue(music!!.isPlaying)
        await { !music!!.isPlaying }
        screen.resume()
        await { music!!.isPlaying }
        assertEquals(true, music!!.isLooping)
    }

    /**
     * This polls at most 300 rounds of idle(20) and a 10 ms sleep, and fails once the rounds run
     * out.
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) {
            idle(20)
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
