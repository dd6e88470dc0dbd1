/*
 * Robolectric tests of the settings screen and the daily reminder. They check that each choice
 * made in settings is stored and shown again on return, that the translation preview's size
 * follows the Arabic size, and that the alarm posts a notification. openSettings starts a fresh
 * MainActivity and taps the settings button, so each call gives a new screen that reads its state
 * from the stored preferences.
 */
package com.brividex.last10surahforkids

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import com.brividex.MyApplication
import com.brividex.last10surahforkids.activities.MainActivity
import com.brividex.last10surahforkids.activities.SplashScreenActivity
import com.brividex.last10surahforkids.fragment.IndexFragment
import com.brividex.last10surahforkids.fragment.settingFragment
import com.brividex.last10surahforkids.utils.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAndReminderTest {
    private lateinit var preferences: AppPreference
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        mediaLasts(100)
        preferences = freshPreferences()
        preferences.setAppFirstTimePref(false)
    }

    private fun openSettings(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnSetting).performClick()
        idle()
        val settings = main.supportFragmentManager.findFragmentById(R.id.main_container)
        assertTrue(settings is settingFragment)
        return settings!!.view!!
    }

    private fun drag(seekBar: SeekBar, size: Int) {
        // The seek bar starts at size 16, so progress is the size minus 16; a size of 28 is
        // progress 12.
        seekBar.progress = size - 16
        // Setting progress alone does not store the size; only the end of a drag does, so the
        // listener's stop call is made by hand.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
    }

    @Test
    fun settingsSaveEveryChoice() {
        val root = openSettings()
        val notification = root.findViewById<CheckBox>(R.id.checkbox_notification)
        notification.performClick()
        assertTrue(preferences.getNotificationState())
        assertNotNull(dailyAlarm())
        notification.performClick()
        assertFalse(preferences.getNotificationState())
        assertNull(dailyAlarm())

        root.findViewById<CheckBox>(R.id.checkbox_transliteration).performClick()
        assertTrue(preferences.isTransliterationEnable)
        assertTrue(preferences.getTransliterationState())

        val seekBar = root.findViewById<SeekBar>(R.id.seekbar)
        seekBar.progress = 12
        // The preview follows the bar at once: progress 12 is size 28.
        assertEquals(28f, root.findViewById<TextView>(R.id.tvArabicTxtSetting).textSize)
        // The stored size is still the default 24 until the drag ends.
        assertEquals(24, preferences.getFontSize())
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(28, preferences.getFontSize())

        root.findViewById<Spinner>(R.id.spinner_country).setSelection(1)
        idle()
        // Spinner position 1 stores Urdu.
        assertEquals(AppPreference.TRANSLATION_URDU, preferences.getTranslationLanguage())
        assertEquals(1, preferences.getSpinnerPosition())

        // Back returns to the index, and opening settings again reads the stored choices.
        main.onBackPressed()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is IndexFragment)
        openSettings()
        val restored = main.supportFragmentManager.findFragmentById(R.id.main_container)!!.view!!
        assertTrue(restored.findViewById<CheckBox>(R.id.checkbox_transliteration).isChecked)
        // Progress 12 restores the size of 28 stored above.
        assertEquals(12, restored.findViewById<SeekBar>(R.id.seekbar).progress)
    }

    /** The translation preview follows the Arabic size in steps; 20 and below keep the size before. */
    @Test
    fun translationPreviewSizeSteps() {
        preferences.setFontSize(30)
        val root = openSettings()
        val translation = root.findViewById<TextView>(R.id.tvTranslationTxtSetting)
        // A stored size of 30 opens with the preview at 22.
        assertEquals(22f, translation.textSize)
        val seekBar = root.findViewById<SeekBar>(R.id.seekbar)
        // Ending a drag without moving the bar stores the same 30 again.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(30, preferences.getFontSize())
        // 16 comes right after 30, so the preview keeps the 22 it had; 21 and 25 give 18, and 51
        // gives 30.
        for ((arabic, expected) in listOf(16 to 22f, 21 to 18f, 25 to 18f, 30 to 22f, 35 to 25f, 51 to 30f)) {
            drag(seekBar, arabic)
            assertEquals("at $arabic", expected, translation.textSize)
            assertEquals(arabic.toFloat(), root.findViewById<TextView>(R.id.tvArabicTxtSetting).textSize)
            assertEquals(arabic, preferences.getFontSize())
        }
    }

    @Test
    fun theDailyAlarmPostsTheReminderThatOpensTheSplash() {
        preferences.setNotificationState(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Fires the alarm's PendingIntent by hand instead of waiting a day.
        dailyAlarm()!!.operation!!.send()
        idle()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel exists because the application created it at start.
        assertNotNull(manager.getNotificationChannel(MyApplication.NOTIFICATION_CHANNEL))
        // The reminder is posted under notification id 1.
        val notification = shadowOf(manager).getNotification(1)
        assertEquals(MyApplication.NOTIFICATION_CHANNEL, notification.channelId)
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).contentTitle)
        assertEquals(app.getString(R.string.notification_msg), shadowOf(notification).contentText)
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)
        // Tapping the notification opens the splash screen.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
