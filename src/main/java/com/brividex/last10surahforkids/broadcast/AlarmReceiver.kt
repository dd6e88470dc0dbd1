/*
 * Posts a notification each time this receiver gets a broadcast, and tapping it opens
 * SplashScreenActivity. onReceive wraps the splash intent in a PendingIntent. It then builds a
 * NotificationCompat notification on the MyApplication channel, with the launcher icon, the
 * default notification sound and title and text from string resources. Finally it posts the
 * notification under a constant id.
 */
package com.brividex.last10surahforkids.broadcast

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.brividex.MyApplication
import com.brividex.last10surahforkids.R
import com.brividex.last10surahforkids.activities.SplashScreenActivity

class AlarmReceiver : BroadcastReceiver() {
    /**
     * Because the id is fixed, a new broadcast replaces the earlier notification instead of adding
     * a second one.
     */
    private val NOTIFICATION_ID = 1
    private var notificationManager: NotificationManager? = null
    var notification: Notification? = null
    private var pendingIntent: PendingIntent? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val openSplashScreen = Intent(context, SplashScreenActivity::class.java)
        // The bundle passes a single "test" string extra through to the splash activity.
        val bundle = Bundle()
        bundle.putString("test", "test")
        openSplashScreen.putExtras(bundle)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and overwrites
        // its extras with these.
        pendingIntent = PendingIntent.getActivity(context, 0, openSplashScreen, PendingIntent.FLAG_UPDATE_CURRENT)


        val resources = context.resources
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // setAutoCancel removes the notification once tapped. On Android 8 and later it appears
        // only if the channel id names a registered channel.
        notification = NotificationCompat.Builder(context, MyApplication.NOTIFICATION_CHANNEL)
                .setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher).
                        setLargeIcon(BitmapFactory.decodeResource(resources,R.mipmap.ic_launcher))
                .setTicker("ticker value")
                .setAutoCancel(true).setSound(defaultSoundUri)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_msg)).build()

        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager!!.notify(NOTIFICATION_ID, notification)


    }
}
