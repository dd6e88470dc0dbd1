package com.brividex.last10surahforkids.activities

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.brividex.last10surahforkids.R

open class SplashScreenActivity : AppCompatActivity() {
    var mediaPlayer: MediaPlayer? = null
    /**
     * Splash duration in milliseconds: 4.5 seconds.
     */
    val TOTAL_TIME: Long = 4500
    // Set when the splash time is up, so a splash that was left meanwhile moves on when it is back.
    var isTimeUp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        setStatusBarTranslucent(true)
        mediaPlayer = MediaPlayer.create(this, R.raw.splash_sound)
        mediaPlayer!!.start()
        object : Thread() {
            override fun run() {
                try {
                    sleep(TOTAL_TIME)
                } catch (e: InterruptedException) {
                    // move on to the main screen regardless
                } finally {
                    // finally moves on even if the sleep is interrupted, but only while the splash
                    // is on screen. runOnUiThread is needed because startActivity and finish must
                    // run on the main thread.
                    runOnUiThread {
                        isTimeUp = true
                        if (!isFinishing && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) moveToMainActivity()
                    }
                }
            }
        }.start()
    }

    override fun onRestart() {
        super.onRestart()
        if (isTimeUp) moveToMainActivity()
    }

    fun moveToMainActivity(){
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    private fun setStatusBarTranslucent(makeTranslucent: Boolean) {
        if (makeTranslucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.let {
            it.release()
            // Nulling after release keeps a later destroy from releasing the same player twice.
            mediaPlayer = null
        }
    }
}
