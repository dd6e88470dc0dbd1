/*
 * Shows one surah, chosen by the "position" intent extra. It loads the surah's Arabic,
 * transliteration and translation string arrays into a RecyclerView through SurahContentAdapter,
 * and plays its recitation with a MediaPlayer. The Play and Stop buttons drive a small state
 * machine kept in playerState, mediaPlayer and isAgainPlay. While a run is active, a Runnable on
 * mHandler reposts itself every 400 ms and hands the player's current position to a SurahAnimator
 * method chosen by position, along with the list and its layout manager. The lifecycle callbacks
 * and the back press pause or tear down the player and remove that Runnable, and the stored
 * translation language picks both the title array and the toolbar font.
 */
package com.brividex.last10surahforkids.activities

import android.content.Context
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.brividex.last10surahforkids.FontSingleton
import com.brividex.last10surahforkids.R
import com.brividex.last10surahforkids.adapter.SurahContentAdapter
import com.brividex.last10surahforkids.utils.AppPreference
import com.brividex.last10surahforkids.utils.SoundHelper
import com.brividex.last10surahforkids.utils.SurahAnimator
import com.brividex.last10surahforkids.utils.SurahArrays
import kotlinx.android.synthetic.main.activity_surah.*

class SurahActivity : AppCompatActivity() {
    //region Variables
    var surahNamesArray: Array<String>? = null
    // Index from the intent extra that selects the content arrays, the audio resource and the
    // animator branch, so all three lookups must share one ordering of surahs, 0 through 9.
    var position: Int = 0
    // Shared by the RecyclerView and every animator call; it is created once in onCreate and never
    // replaced.
    var linearLayoutManager: LinearLayoutManager? = null
    // Index of the last Arabic row, e.g. 7 for an 8-entry array; Play uses it to clear that row's
    // selection when restarting after a completed run.
    var lastIndexOfArray: Int = 0
    // Null until the first fresh start; it is released and replaced on each fresh start and set to
    // null by onStop, onDestroy and onBackPressed when they release it.
    var mediaPlayer: MediaPlayer? = null
    // Created on each fresh start from the click listener, which runs on the main thread, so the
    // ticks it posts run on the UI thread.
    var mHandler: Handler? = null
    // The self-reposting tick built by initRunnableForSurahAnimation; every removeCallbacks here
    // passes this instance, so a previous tick must already be removed before a new one replaces
    // it, which Stop and the completion listener do.
    var mUIRunnable: Runnable? = null
    // "pause" after a pause by Play or onPause, "stop" after Stop, "" at start and after
    // completion; only "pause" sends Play down the resume path.
    var playerState: String = ""
    var appPreference: AppPreference? = null
    // True only between a natural completion and the next fresh start, telling Play that the final
    // row was left selected and must be cleared.
    var isAgainPlay: Boolean = false
    var toolbar: Toolbar? = null
    //endregion

    companion object {
        /**
         * Static handle to the running activity, set in onCreate and cleared in onDestroy; the
         * layout manager, preferences and fonts below are built from it.
         */
        var context: Context? = null
    }

    // Order matters here: appPreference must be set before LoadingCurrentSurahContent reads it,
    // and the adapter must be attached before either button listener casts
    // recyclerViewSurahContent.adapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surah)
        context = this

        toolbar = findViewById(R.id.toolbar_surahName)
        setSupportActionBar(toolbar)
        val tvSurahName = findViewById<TextView>(R.id.tvSurahNameToolbar)

        // Lets RecyclerView skip re-measuring itself when item content changes; the adapter is set
        // once for the life of the screen.
        recyclerViewSurahContent.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerViewSurahContent.layoutManager = linearLayoutManager

        // Falls back to 0, the first surah, when the extra is absent.
        position = intent.getIntExtra("position", 0)

        appPreference = AppPreference.getInstance(context!!)
        // Created once and captured by both click listeners, so every tap on either button plays
        // its click sound first.
        val soundHelper = SoundHelper(this)
        val lang = appPreference!!.translationLanguage
        // Each branch pairs a name array with the matching script font; the title assignment below
        // needs one of these four branches to have run.
        if (lang == AppPreference.TRANSLATION_ENGLISH) {
            surahNamesArray = resources.getStringArray(R.array.surah_names_english)
            tvSurahName.setTypeface(FontSingleton(context!!).xbZarFont, Typeface.BOLD)
        } else if (lang == AppPreference.TRANSLATION_URDU) {
            surahNamesArray = resources.getStringArray(R.array.surah_names_urdu)
            tvSurahName.setTypeface(FontSingleton(context!!).urduFont, Typeface.BOLD)
        } else if (lang == AppPreference.TRANSLATION_BENGALI) {
            surahNamesArray = resources.getStringArray(R.array.surah_names_bangali)
            tvSurahName.setTypeface(FontSingleton(context!!).bengaliFont, Typeface.BOLD)
        } else if (lang == AppPreference.TRANSLATION_HINDI) {
            surahNamesArray = resources.getStringArray(R.array.surah_names_hindi)
            tvSurahName.setTypeface(FontSingleton(context!!).hindiFont, Typeface.BOLD)
        }
        // Same index as the content, e.g. position 3 shows the fourth name in the array.
        tvSurahName.text = surahNamesArray!![position]

        LoadingCurrentSurahContent(position)
        // One Animation instance is shared by the Play and Stop icons.
        val rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation_anim)

        // Play works as a toggle: pause while playing, resume when paused, otherwise build and
        // start a fresh player.
        relBtnPlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                soundHelper.playSound()
                imgPlay.startAnimation(rotationAnimation)
                // Pausing returns early, so the resume and fresh-start code below never runs on
                // the same tap.
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        playerState = "pause"
                        mediaPlayer!!.pause()
                        imgPlay.setImageResource(R.drawable.play)
                        return
                    }
                }
                // A paused player resumes from where it stopped. Any other state, whether first
                // tap, after Stop ("stop") or after completion (""), releases the old player and
                // builds a fresh MediaPlayer from the start of the recitation.
                if (playerState == "pause" && mediaPlayer != null) {
                    // Resume reuses the existing mHandler and mUIRunnable; the tick was not
                    // removed when pausing, so it has kept reposting and reading the paused
                    // position all along.
                    mediaPlayer!!.start()
                    imgPlay.setImageResource(R.drawable.pause)
                } else {
                    // After a natural completion the last verse row stays selected, so it is
                    // cleared through lastIndexOfArray before the new run begins.
                    if (isAgainPlay) {
                        val surahContentAdapter = recyclerViewSurahContent.adapter as SurahContentAdapter
                        surahContentAdapter.deselect(lastIndexOfArray)
                    }
                    isAgainPlay = false
                    // Frees the previous native player, if any, before the reference is
                    // overwritten.
                    mediaPlayer?.release()
                    // The audio comes from SurahArrays.surahPlayerArray at the same index, e.g.
                    // position 3 plays entry 3.
                    mediaPlayer = MediaPlayer.create(this@SurahActivity, SurahArrays.surahPlayerArray[position])
                    // A new Handler for each fresh start; the previous tick was already removed by
                    // Stop or by the completion listener.
                    mHandler = Handler()
                    mediaPlayer!!.start()
                    imgPlay.setImageResource(R.drawable.pause)
                    // Must come after start() and the mHandler assignment, because the first tick
                    // is posted at once and reads mediaPlayer!!.currentPosition.
                    initRunnableForSurahAnimation()
                    // On a natural end the tick is removed and playerState becomes "", so the next
                    // Play tap takes the fresh-start branch.
                    mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                        override fun onCompletion(player: MediaPlayer?) {
                            playerState = ""
                            mHandler!!.removeCallbacks(mUIRunnable!!)
                            imgPlay.setImageResource(R.drawable.play)
                            // Records that the final row may still be selected, for the next fresh
                            // start to clear.
                            isAgainPlay = true
                        }
                    })
                }
            }
        })

        // Stop halts the audio and the tick but keeps the player object; the next Play tap
        // releases it and builds a new one.
        relBtnStop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                soundHelper.playSound()
                imgPause.startAnimation(rotationAnimation)
                if (mediaPlayer != null) {
                    // Covers both a playing and a paused player; one that has completed or is
                    // already stopped is left as it is.
                    if (mediaPlayer!!.isPlaying || playerState == "pause") {
                        imgPlay.setImageResource(R.drawable.play)
                        // A paused player is stopped too. A stopped MediaPlayer cannot be restarted
                        // with start(). Setting "stop" keeps the Play branch from taking the resume path.
                        playerState = "stop"
                        mediaPlayer!!.stop()
                    }
                }
                // mHandler becomes non-null on the first fresh start, in the same step that sets
                // mUIRunnable for positions 0 through 9. After removing the tick, every row's
                // selection is cleared.
                if (mHandler != null) {
                    mHandler!!.removeCallbacks(mUIRunnable!!)
                    val surahContentAdapter = recyclerViewSurahContent.adapter as SurahContentAdapter
                    surahContentAdapter.deselectAllRow()
                }
            }
        })
    }

    // Builds mUIRunnable for the current position and posts it at once. Each tick first
    // reschedules itself 400 ms later, about 2.5 runs per second, then passes the player's
    // position in milliseconds to the SurahAnimator method for that surah. The branches differ
    // only in that method, and a position outside 0..9 builds and posts nothing.
    private fun initRunnableForSurahAnimation() {
        when (position) {
            0 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        // Checks only mHandler; the tick also dereferences mediaPlayer and
                        // linearLayoutManager, so it must be removed before mediaPlayer is set to
                        // null.
                        if (this@SurahActivity.mHandler != null) {
                            // Queues the next run before calling the animator, so the 400 ms
                            // period is counted from the start of this run.
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            // Receives the list, its layout manager and the playback position,
                            // e.g. 12000 twelve seconds into the recitation.
                            SurahAnimator.AnimateToSurahAlFeel(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            // Same tick shape as position 0; only the SurahAnimator method called differs.
            1 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahQuraish(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            2 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahMaoon(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            3 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahKawthar(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            4 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahKafiroon(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            5 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahNasr(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            6 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahMasad(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            7 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahIklas(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            8 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahFalaq(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
            // Last index handled; it must stay in step with the tenth audio entry and the content
            // arrays loaded for position 9.
            9 -> {
                this.mUIRunnable = object : Runnable {
                    override fun run() {
                        if (this@SurahActivity.mHandler != null) {
                            this@SurahActivity.mHandler!!.postDelayed(this, 400)
                            SurahAnimator.AnimateSurahNas(recyclerViewSurahContent, this@SurahActivity.linearLayoutManager!!, this@SurahActivity.mediaPlayer!!.currentPosition)
                        }
                    }
                }
                mHandler!!.post(mUIRunnable!!)
            }
        }
    }

    // Picks three parallel arrays for one surah, then builds the adapter from them. The
    // translation array depends on the stored language, while the transliteration and Arabic
    // arrays do not. The !! uses below need position 0..9 and one of the four languages; otherwise
    // language stays "" and the arrays stay null.
    private fun LoadingCurrentSurahContent(position: Int) {
        var transliterationArray: Array<String?>? = null
        var translationArray: Array<String?>? = null
        var arabicArray: Array<String?>? = null
        var language = ""

        // Every branch follows the same pattern; only the resource names change from surah to
        // surah.
        when (position) {
            0 -> {
                // The stored language is read again here, in each comparison, rather than once at
                // the top.
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_feel)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_feel)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_feel)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_feel)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                // Transliteration and Arabic are loaded whatever the language, so they need no
                // per-language resources.
                transliterationArray = resources.getStringArray(R.array.transliteration_feel)
                arabicArray = resources.getStringArray(R.array.surah_al_feel)
            }
            1 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_quraish)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_quraish)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_quraish)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_quraish)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_quraish)
                arabicArray = resources.getStringArray(R.array.surah_al_quraish)
            }

            2 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_mauoon)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_mauoon)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_mauoon)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_mauoon)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_mauoon)
                arabicArray = resources.getStringArray(R.array.surah_al_mauoon)
            }
            3 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_kauthar)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_kauthar)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_kauther)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_kauthar)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_kauthar)
                arabicArray = resources.getStringArray(R.array.surah_al_kauthar)
            }

            4 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_kafirun)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_kafirun)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_kafiroon)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_kafirun)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_kafirun)
                arabicArray = resources.getStringArray(R.array.surah_al_kafirun)
            }
            5 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_nasr)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_nasr)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_nasr)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_nasr)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_nasr)
                arabicArray = resources.getStringArray(R.array.surah_al_nasr)
            }

            6 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_masad)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_masad)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_masad)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_masad)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_masad)
                arabicArray = resources.getStringArray(R.array.suarh_al_masad)
            }

            7 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_ikhlas)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_ikhlas)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_ikhlas)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_ikhlas)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_ikhlas)
                arabicArray = resources.getStringArray(R.array.surah_al_ikhlas)
            }

            8 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_falaq)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_falaq)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_falaq)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_falaq)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_falaq)
                arabicArray = resources.getStringArray(R.array.surah_al_falaq)
            }

            9 -> {
                if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_ENGLISH) {
                    translationArray = resources.getStringArray(R.array.translation_english_nas)
                    language = AppPreference.TRANSLATION_ENGLISH
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_URDU) {
                    translationArray = resources.getStringArray(R.array.translation_urdu_nas)
                    language = AppPreference.TRANSLATION_URDU
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_HINDI) {
                    translationArray = resources.getStringArray(R.array.translation_hindi_nas)
                    language = AppPreference.TRANSLATION_HINDI
                } else if (appPreference!!.translationLanguage == AppPreference.TRANSLATION_BENGALI) {
                    translationArray = resources.getStringArray(R.array.translation_bangali_nas)
                    language = AppPreference.TRANSLATION_BENGALI
                }
                transliterationArray = resources.getStringArray(R.array.transliteration_nas)
                arabicArray = resources.getStringArray(R.array.surah_al_nas)
            }
        }
        // Index of the final Arabic row, e.g. an array of 5 entries gives 4; it is stored for Play
        // to deselect after completion.
        lastIndexOfArray = arabicArray!!.size - 1
        // Passes the three arrays in Arabic, translation, transliteration order, together with the
        // language constant that was matched.
        val surahContentAdapter = SurahContentAdapter(this, language, arabicArray, translationArray!!, transliterationArray!!)
        recyclerViewSurahContent.adapter = surahContentAdapter
    }

    // Pauses only a player that is playing and marks it "pause", so Play resumes from the same
    // spot on return; isAgainPlay is cleared since no completion happened, and the tick is left
    // posted.
    override fun onPause() {
        super.onPause()
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                imgPlay.setImageResource(R.drawable.play)
                playerState = "pause"
                isAgainPlay = false
            }
        }
    }

    // Stops, releases and nulls the player and removes the tick, but only if the player is still
    // playing at this point.
    override fun onStop() {
        super.onStop()
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
                if (mHandler != null) {
                    mHandler!!.removeCallbacks(mUIRunnable!!)
                }
            }
        }
    }

    // onPause has already paused a playing player before onStop, so whatever state the player
    // was left in, it and the highlight loop end here with the screen.
    override fun onDestroy() {
        // The tick is removed before the player is set to null, so no queued run reaches
        // mediaPlayer!! after that.
        super.onDestroy()
        if (mHandler != null) {
            mHandler!!.removeCallbacks(mUIRunnable!!)
        }
        mediaPlayer?.release()
        mediaPlayer = null
        // Clears the static handle so it no longer points at this destroyed activity.
        context = null
    }

    // The default onBackPressed finishes the activity, and the cleanup below runs after that call
    // returns. It frees the player and the tick only while audio is still playing; otherwise
    // onDestroy releases them.
    override fun onBackPressed() {
        super.onBackPressed()
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
                mHandler!!.removeCallbacks(mUIRunnable!!)
            }
        }
    }
}
