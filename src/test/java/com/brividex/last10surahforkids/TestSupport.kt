package com.brividex.last10surahforkids

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import com.brividex.last10surahforkids.broadcast.AlarmReceiver
import com.brividex.last10surahforkids.utils.AppPreference
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

val app: Context get() = RuntimeEnvironment.getApplication()

/** Each test runs in a new application: drop the preferences singleton of the one before. */
fun freshPreferences(): AppPreference {
    AppPreference::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    return AppPreference.getInstance(app)
}

/** Lets every recording decode, as on a device, with the given length. */
fun mediaLasts(durationMs: Int) =
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durationMs, 0) }

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The daily alarm that targets AlarmReceiver, or null. */
fun dailyAlarm(): ShadowAlarmManager.ScheduledAlarm? =
    shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        .firstOrNull { shadowOf(it.operation).savedIntent.component?.className == AlarmReceiver::class.java.name }
