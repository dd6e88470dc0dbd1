/*
 * Hosts the index screen under an adaptive banner, shows a settings dialog once on first launch,
 * and keeps a repeating daily alarm to AlarmReceiver in step with the stored notification choice.
 * The dialog's checkboxes write the notification and transliteration flags to AppPreference, and
 * its spinner, with this activity as listener, writes the translation language and its position.
 * setDailyNotification and cancelDailyNotification build the same PendingIntent, so each replaces
 * or removes the alarm the other set.
 */
package com.brividex.last10surahforkids.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.brividex.last10surahforkids.R
import com.brividex.last10surahforkids.adapter.SpinnerDialogAdapter
import com.brividex.last10surahforkids.broadcast.AlarmReceiver
import com.brividex.last10surahforkids.fragment.IndexFragment
import com.brividex.last10surahforkids.utils.AppPreference
import com.brividex.utils.AdaptiveBanner
import java.util.Calendar

class MainActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener {

    /**
     * HOUR_OF_DAY and MINUTE_OF_DAY are the 24-hour alarm time read by setDailyNotification; 8 and
     * 0 give 08:00:00.
     */
    val HOUR_OF_DAY = 8
    var MINUTE_OF_DAY = 0
        private set
    /**
     * translationArray and imgArray are matched by index: position 1 pairs "Urdu" with
     * R.drawable.pakistan.
     */
    val translationArray = arrayOf<String?>("English", "Urdu", "Hindi", "Bengali")
    val imgArray = arrayOf<Int?>(
        R.drawable.usa,
        R.drawable.pakistan,
        R.drawable.india,
        R.drawable.bangladesh
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        AdaptiveBanner.showAdaptiveBanner(
            this,
            findViewById<LinearLayout>(R.id.layoutAdContainer)
        )


        supportFragmentManager.beginTransaction().add(R.id.main_container, IndexFragment())
            .commit()

        // The first-run flag is cleared only when the delayed callback runs, after the dialog is
        // shown. Until then, every launch shows the dialog again, as does the screen that replaces
        // one that was closed or rotated within that second.
        if (AppPreference.getInstance(this).isAppFirstTime()) {
            Handler().postDelayed({
                // If the activity is finishing or destroyed, both steps are skipped, so the flag
                // stays set and a later launch shows the dialog.
                if (!isFinishing && lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    showAlertDialog()
                    AppPreference.getInstance(this).setAppFirstTimePref(false)
                }
            }, 1000)
        }

        // This runs on every onCreate, so the alarm is rebuilt from the stored state each time;
        // setDailyNotification cancels first, so repeated launches leave one alarm.
        if (AppPreference.getInstance(this).getNotificationState()) {
            setDailyNotification()
        } else {
            cancelDailyNotification()
        }
    }

    private fun showAlertDialog() {
        val alertDialog = AlertDialog.Builder(this).create()
        val view = LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog, null)
        val notificationState = view.findViewById<CheckBox>(R.id.checkbox_notification_dialog)
        val transliterationState = view.findViewById<CheckBox>(R.id.checkbox_transliteration_dialog)
        val translationSpinner = view.findViewById<Spinner>(R.id.spinner_country_dialog)
        // The alarm is set or cancelled before the state is saved, so the stored flag and the
        // alarm both follow the box as soon as it changes.
        notificationState.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setDailyNotification()
            } else {
                cancelDailyNotification()
            }
            AppPreference.getInstance(this).setNotificationState(isChecked)
        }
        // Both transliteration settings receive the same checked value.
        transliterationState.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AppPreference.getInstance(this).setSurahTransliteration(true)
            } else {
                AppPreference.getInstance(this).setSurahTransliteration(false)
            }
            AppPreference.getInstance(this).setTransliterationState(isChecked)
        }
        val spinnerAdapter = SpinnerDialogAdapter(this, translationArray, imgArray)
        // The listener is attached before the adapter and selection, so the initial selection is
        // also reported to onItemSelected, which writes back the stored language and position.
        translationSpinner.onItemSelectedListener = this
        translationSpinner.adapter = spinnerAdapter
        translationSpinner.setSelection(AppPreference.getInstance(this).getSpinnerPosition())
        alertDialog.setView(view)
        alertDialog.setTitle("Basic Setting")
        // With cancelling off, the dialog closes only through its buttons, and both just dismiss;
        // the listeners have already saved every change, so "cancel" keeps them too.
        alertDialog.setCancelable(false)
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ok") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "cancel") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.window?.attributes?.windowAnimations = R.style.Dialog_Anim
        alertDialog.show()
    }

    private fun setDailyNotification() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, AlarmReceiver::class.java)
        // Request code 0 and an AlarmReceiver Intent with no extras identify this PendingIntent,
        // which is why cancel here and in cancelDailyNotification matches the earlier alarm.
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pendingIntent)
        val currentTime = Calendar.getInstance()  // current time
        val notificationTime = Calendar.getInstance()
        notificationTime[Calendar.HOUR_OF_DAY] = HOUR_OF_DAY
        notificationTime[Calendar.MINUTE] = MINUTE_OF_DAY
        notificationTime[Calendar.SECOND] = 0
        // Example: at 09:15 today's 08:00 has passed, so the first alarm moves to 08:00 tomorrow;
        // at 07:00 it stays today.
        if (currentTime.after(notificationTime)) {
            notificationTime.add(Calendar.DATE, 1)
        }
        // Since API 19 setRepeating delivers inexactly, so each alarm may arrive some time after
        // 08:00, repeating about every day.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            notificationTime.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    private fun cancelDailyNotification() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pendingIntent)
    }

    /**
     * position indexes translationArray directly, so the adapter must list the same four entries
     * in the same order.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedCountry = translationArray[position]
        val appPreference = AppPreference.getInstance(this)
        appPreference.setTranslationLanguage(selectedCountry)
        appPreference.setSpinnerPosition(position)
    }

    /**
     * Nothing is written here; the last stored language and position stay as they are.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
