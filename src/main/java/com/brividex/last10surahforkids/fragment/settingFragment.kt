/*
 * Builds a settings screen that loads stored choices from AppPreference into its views and writes
 * each change back. One checkbox toggles transliteration; the other schedules or cancels a daily
 * broadcast to AlarmReceiver through AlarmManager. A seek bar sets the Arabic text size and a
 * coarser translation size derived from it, and the size is saved once a touch ends. A spinner
 * picks a translation language, storing both its name and its index. The view fields are assigned
 * in onCreateView, so the listeners and the font helper depend on that call having run first.
 */
package com.brividex.last10surahforkids.fragment

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brividex.last10surahforkids.FontSingleton
import com.brividex.last10surahforkids.R
import com.brividex.last10surahforkids.adapter.SpinnerAdapter
import com.brividex.last10surahforkids.broadcast.AlarmReceiver
import com.brividex.last10surahforkids.utils.AppPreference
import java.util.Calendar

class settingFragment : Fragment(), AdapterView.OnItemSelectedListener {
    var tvTranslationTxt: TextView? = null
    var seekbar: SeekBar? = null

    /*----------------------------------------------
            variables for notification
      ----------------------------------------------*/
    var MINUTE_OF_DAY = 0
        private set
    /**
     * With MINUTE_OF_DAY this fixes the daily alarm time, and 8 and 0 give 08:00:00 local time.
     */
    val HOUR_OF_DAY = 8
    /**
     * Holds seek bar progress plus MIN, and it is the value onStopTrackingTouch saves.
     */
    var finalProgress = 0
    /**
     * MAX is the seek bar's maximum progress, not a size, so with MIN added the sizes run from 16
     * to 51.
     */
    val MAX = 35
    val MIN = 16

    /*-----------------------------------------------------------
                Initialization / Declaration checkboxes
      ----------------------------------------------------------*/
    var checkBoxNotification: CheckBox? = null
    var checkBoxTransliteration: CheckBox? = null
    /**
     * Sizes of 20 or below match no branch of the mapping, so this field keeps its previous value,
     * which starts at 16f.
     */
    var fontSize = 16f
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_setting, container, false)
        val btnSettingTitle = root.findViewById<Button>(R.id.btnSettingTitle)
        val anjaElianeFont = FontSingleton(context!!).anjaElianeFont
        btnSettingTitle.setTypeface(anjaElianeFont)

        /*----------------------------------------------
                Reference to Different views
         ----------------------------------------------*/
        val tvArabicTxt = root.findViewById<TextView>(R.id.tvArabicTxtSetting)
        tvTranslationTxt = root.findViewById(R.id.tvTranslationTxtSetting)
        seekbar = root.findViewById(R.id.seekbar)
        checkBoxTransliteration = root.findViewById(R.id.checkbox_transliteration)
        checkBoxNotification = root.findViewById(R.id.checkbox_notification)

        /*----------------------------------------------
                Set boolean state of checkboxes
          ----------------------------------------------*/
        checkBoxTransliteration!!.isChecked =
            AppPreference.getInstance(context!!).transliterationState
        checkBoxNotification!!.isChecked = AppPreference.getInstance(context!!).notificationState
        // The listeners are attached only after both boxes are restored, so loading the saved
        // state neither schedules nor cancels the alarm nor rewrites preferences.
        checkBoxNotification!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                setDailyNotification()
            } else {
                cancelDailyNotification()
            }
            AppPreference.getInstance(context!!).notificationState = isChecked
        }
        checkBoxTransliteration!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Both surahTransliteration and transliterationState end up equal to isChecked.
                AppPreference.getInstance(context!!).surahTransliteration = true
            } else {
                AppPreference.getInstance(context!!).surahTransliteration = false
            }
            AppPreference.getInstance(context!!).transliterationState = isChecked
        }

        /*----------------------------------------------
                Create values for seekbar
         ----------------------------------------------*/
        seekbar!!.max = MAX
        val prefFontSize = AppPreference.getInstance(context!!).fontSize
        // A touch that ends without a move saves this size, not 0.
        finalProgress = prefFontSize
        // Progress counts up from MIN, so a saved size of 26 puts the thumb at 10.
        seekbar!!.progress = prefFontSize - MIN
        tvArabicTxt.textSize = prefFontSize.toFloat()
        // Gives the translation view its starting size from the same saved value.
        SetFontSizeForTranslation(prefFontSize)
        seekbar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // For example, progress 10 gives 26, so the Arabic text becomes 26 and the
                // translation becomes 22f.
                finalProgress = progress + MIN
                if (finalProgress > 20 && finalProgress <= 25) {
                    fontSize = 18f
                } else if (finalProgress > 25 && finalProgress <= 30) {
                    fontSize = 22f
                } else if (finalProgress > 30 && finalProgress <= 35) {
                    fontSize = 25f
                } else if (finalProgress > 35) {
                    fontSize = 30f
                }
                tvArabicTxt.textSize = finalProgress.toFloat()
                tvTranslationTxt!!.textSize = fontSize
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Saving only here writes one value per drag instead of one per step.
                AppPreference.getInstance(context!!).fontSize = finalProgress
            }
        })
        val spinner = root.findViewById<Spinner>(R.id.spinner_country)
        // translationArray and imgArray are matched by index, so the flag at position i belongs to
        // the language at i.
        val adapter = SpinnerAdapter(context!!, translationArray, imgArray)
        // The listener is attached before the saved position is selected, so when the spinner
        // reports that selection it writes the same language and position back.
        spinner.onItemSelectedListener = this
        spinner.adapter = adapter
        val spinnerPosition = AppPreference.getInstance(context!!).spinnerPosition
        spinner.setSelection(spinnerPosition)
        return root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes translationArray directly, so the spinner's items must stay in that
        // array's order.
        val language = translationArray[position]
        val appPreference = AppPreference.getInstance(context!!)
        appPreference.translationLanguage = language
        appPreference.spinnerPosition = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    val translationArray = arrayOf<String?>(
        "English", "Urdu",
        "Hindi", "Bengali"
    )
    val imgArray =
        arrayOf<Int?>(R.drawable.usa, R.drawable.pakistan, R.drawable.india, R.drawable.bangladesh)

    /*----------------------------------------------
                    Function for seekbar
        ----------------------------------------------*/
    private fun SetFontSizeForTranslation(prefFontSize: Int) {
        // This is the same mapping as onProgressChanged: 22 gives 18f, 33 gives 25f and 40 gives
        // 30f.
        if (prefFontSize > 20 && prefFontSize <= 25) {
            fontSize = 18f
        } else if (prefFontSize > 25 && prefFontSize <= 30) {
            fontSize = 22f
        } else if (prefFontSize > 30 && prefFontSize <= 35) {
            fontSize = 25f
        } else if (prefFontSize > 35) {
            fontSize = 30f
        }
        tvTranslationTxt!!.textSize = fontSize
    }

    /*----------------------------------------------
            Function for daily notification
       ----------------------------------------------*/
    fun setDailyNotification() {

        //Current time
        val now = Calendar.getInstance()

        //Alert time
        val alertTime = Calendar.getInstance()
        // Moves today's date to the alarm time, zeroing the seconds but leaving the other time
        // fields as they were.
        alertTime.set(
            Calendar.HOUR_OF_DAY,
            HOUR_OF_DAY
        )
        alertTime.set(
            Calendar.MINUTE,
            MINUTE_OF_DAY
        )
        alertTime.set(
            Calendar.SECOND,
            0
        )
        val alarmManager =
            context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Clears any alarm registered with an equal PendingIntent, so turning the box on again
        // leaves a single daily alarm.
        alarmManager.cancel(pendingIntent)
        // If the alarm time has already passed today, the first alarm moves to tomorrow, so at
        // 09:30 it is set for 08:00 the next day.
        if (now.after(alertTime)) {
            alertTime.add(
                Calendar.DATE,
                1
            )
        }
        // The alarm repeats every 24 hours.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            alertTime.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    /**
     * Rebuilds a PendingIntent with the same request code 0 and the same target as
     * setDailyNotification, which lets the cancel match the scheduled alarm.
     */
    fun cancelDailyNotification() {
        val alarmManager =
            context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pendingIntent)
    }
}
