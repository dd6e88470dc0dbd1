/*
 * Robolectric tests of app start: the splash opening MainActivity, what MainActivity shows, the
 * first-launch settings dialog and the daily reminder alarm. Each test sets the first-launch flag
 * and the reminder state before building activities, since MainActivity reads them while it
 * starts. One test changes the JVM-wide default time zone, which the after-method puts back.
 */
package com.brividex.last10surahforkids

import android.app.AlarmManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.brividex.last10surahforkids.activities.MainActivity
import com.brividex.last10surahforkids.activities.SplashScreenActivity
import com.brividex.last10surahforkids.fragment.IndexFragment
import com.google.android.gms.ads.AdView
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val timeZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        mediaLasts(1500)
    }

    @After
    fun restoreTimeZone() = TimeZone.setDefault(timeZone)

    /** The README's start command: the launcher's splash, then MainActivity with the surah list. */
    @Test
    fun splashPlaysItsSoundThenOpensTheSurahList() {
        // With the first launch marked done, MainActivity opens no settings dialog.
        freshPreferences().setAppFirstTimePref(false)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertTrue(splash.mediaPlayer!!.isPlaying)
        assertNull(shadowOf(splash).nextStartedActivity)
        // A second splash that is backed out of, and a third that is paused and stopped as when
        // leaving with Home, run alongside the first.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get().onBackPressed()
        val leftWithHome = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().pause().stop()
        // By this time every splash's delay has run out, whether or not it launched.
        val allTimesUp = System.currentTimeMillis() + 5000

        var next = shadowOf(splash).peekNextStartedActivity()
        val deadline = System.currentTimeMillis() + 8000
        // Waits in wall-clock time, 100 ms at a time and up to 8 s, running the main looper after
        // each sleep, until the first splash has started an activity.
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
            next = shadowOf(splash).peekNextStartedActivity()
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        shadowOf(splash).nextStartedActivity
        Thread.sleep(maxOf(0, allTimesUp - System.currentTimeMillis()))
        idle()
        // Neither the backed-out splash nor the one left with Home has launched anything on its
        // own.
        assertNull(shadowOf(splash).nextStartedActivity)
        leftWithHome.restart()
        // The splash left with Home launches MainActivity once it is restarted.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val list = main.findViewById<RecyclerView>(R.id.recyclerview_SurahNames)
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("Al-Fil", (list.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun mainShowsBannerAndIndexAndMatchesTheAlarmToTheStoredChoice() {
        val preferences = freshPreferences()
        preferences.setAppFirstTimePref(false)
        preferences.setNotificationState(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.findViewById<LinearLayout>(R.id.layoutAdContainer).getChildAt(0) is AdView)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is IndexFragment)
        // With reminders on, MainActivity schedules an alarm that repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, dailyAlarm()!!.getIntervalMs())

        preferences.setNotificationState(false)
        // A later start with reminders off leaves no alarm, so each start brings the alarm in line
        // with the stored choice.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(dailyAlarm())
    }

    @Test
    fun firstLaunchAsksForTheBasicSettingsOnce() {
        val preferences = freshPreferences()
        // A launch destroyed within its first second shows no dialog and keeps the first-launch
        // flag set.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        idle(1000)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(preferences.isAppFirstTime())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The dialog is due 1000 ms after start: there is nothing at 900 ms, and it is shown 100
        // ms later.
        idle(900)
        assertNull(ShadowDialog.getLatestDialog())
        idle(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The flag is cleared as soon as the dialog shows, before any choice is made in it.
        assertFalse(preferences.isAppFirstTime())

        // Each click on the reminder box stores the new state and schedules or cancels the alarm
        // to match.
        dialog.findViewById<CheckBox>(R.id.checkbox_notification_dialog)!!.performClick()
        assertTrue(preferences.getNotificationState())
        assertNotNull(dailyAlarm())
        dialog.findViewById<CheckBox>(R.id.checkbox_notification_dialog)!!.performClick()
        assertFalse(preferences.getNotificationState())
        assertNull(dailyAlarm())

        dialog.findViewById<CheckBox>(R.id.checkbox_transliteration_dialog)!!.performClick()
        assertTrue(preferences.isTransliterationEnable)
        assertTrue(preferences.getTransliterationState())

        val spinner = dialog.findViewById<Spinner>(R.id.spinner_country_dialog)!!
        val row = spinner.adapter.getView(3, null, spinner)
        assertEquals("Bengali", row.findViewById<TextView>(R.id.tvSpinnerDialog).text.toString())
        assertEquals(R.drawable.bangladesh, shadowOf(row.findViewById<android.widget.ImageView>(R.id.imgSpinnerDialog).drawable).createdFromResId)
        spinner.setSelection(2)
        idle()
        assertEquals("Hindi", preferences.getTranslationLanguage())
        assertEquals(2, preferences.getSpinnerPosition())

        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2000)
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** The first reminder is the next 08:00: today before it, tomorrow once it has passed. */
    @Test
    fun dailyAlarmIsTheNext0800() {
        val preferences = freshPreferences()
        preferences.setAppFirstTimePref(false)
        preferences.setNotificationState(true)
        for ((localHour, hoursAhead) in listOf(6 to 2, 10 to 22)) {
            TimeZone.setDefault(zoneWhereItIsNow(localHour))
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val ahead = dailyAlarm()!!.getTriggerAtMs() - System.currentTimeMillis()
            // Local time is hour:00 plus the seconds already past the minute, so the next 08:00
            // falls just short of whole hours; the 2-minute window covers that and the launch
            // time.
            assertTrue("$ahead ms ahead at $localHour:00", ahead in (hoursAhead * 3600_000L - 120_000)..hoursAhead * 3600_000L)
        }
    }

    private fun zoneWhereItIsNow(hour: Int): TimeZone {
        val minutesOfDay = (System.currentTimeMillis() / 60_000 % 1440).toInt()
        // This is the offset that makes the local clock read hour:00 now. For example, at 14:30
        // UTC (870 min) and hour 6, floorMod(360 - 870, 1440) is 930, which is folded below to
        // -510, giving GMT-08:30.
        var offset = Math.floorMod(hour * 60 - minutesOfDay, 1440)
        // Folds the offset into -719..720 minutes, so the zone stays within twelve hours of UTC.
        if (offset > 720) offset -= 1440
        val sign = if (offset < 0) "-" else "+"
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", sign, Math.abs(offset) / 60, Math.abs(offset) % 60))
    }
}
