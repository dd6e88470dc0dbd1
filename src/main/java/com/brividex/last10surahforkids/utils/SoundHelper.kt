package com.brividex.last10surahforkids.utils

import android.app.Activity
import android.media.MediaPlayer
import com.brividex.last10surahforkids.R

/**
 * Plays the short click sound of the app's buttons.
 */
class SoundHelper(val activity: Activity) {
    fun playSound() {
        // create returns null when the sound cannot be decoded; the tap then stays silent.
        val player = MediaPlayer.create(activity, R.raw.click_sound) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
