/*
 * Creates the daily reminder's notification channel as the app process starts, before any
 * component runs, and names it with the notification title string.
 */
package com.brividex

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.brividex.last10surahforkids.R

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // AlarmReceiver posts the daily reminder on this channel, which Android 8 and later
        // require to exist first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIFICATION_CHANNEL, getString(R.string.notification_title), NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Channel id shared by the channel created here and the notifications posted on it; the
         * tests look the channel up by this id.
         */
        const val NOTIFICATION_CHANNEL = "daily_reminder"
    }
}
