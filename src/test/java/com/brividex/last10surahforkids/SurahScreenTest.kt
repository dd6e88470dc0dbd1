/*
 * Robolectric tests of the surah screen: the verses shown in the stored language with the stored
 * font size and transliteration, the texts and timings of all ten surahs, playback with its play,
 * pause and stop controls, and the row SurahAnimator picks for a given time. Each screen is opened
 * with its list position as the "position" extra, so 0 is Al-Fil. The highlighted helper lists the
 * rows whose itemArray entry is true, which is how the row being recited is observed.
 */
package com.brividex.last10surahforkids

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brividex.last10surahforkids.activities.SurahActivity
import com.brividex.last10surahforkids.adapter.SurahContentAdapter
import com.brividex.last10surahforkids.utils.AppPreference
import com.brividex.last10surahforkids.utils.SurahAnimator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SurahScreenTest {
    private lateinit var preferences: AppPreference

    @Before
    fun setUp() {
        mediaLasts(29000)
        preferences = freshPreferences()
    }

    private fun open(position: Int): ActivityController<SurahActivity> =
        Robolectric.buildActivity(SurahActivity::class.java, Intent(app, SurahActivity::class.java).putExtra("position", position)).setup()

    private val SurahActivity.list get() = findViewById<RecyclerView>(R.id.recyclerViewSurahContent)
    private val SurahActivity.adapter get() = list.adapter as SurahContentAdapter
    private val SurahActivity.highlighted get() = adapter.itemArray!!.indices.filter { adapter.itemArray!![it] }
    private val SurahActivity.playIcon get() = shadowOf(findViewById<ImageView>(R.id.imgPlay).drawable).createdFromResId
    private fun SurahActivity.row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun readingASurahShowsItsVersesInTheChosenLanguage() {
        preferences.setTranslationLanguage(AppPreference.TRANSLATION_URDU)
        preferences.setSurahTransliteration(true)
        preferences.setFontSize(28)
        val surah = open(9).get()
        assertEquals("سورۃ الناس", surah.findViewById<TextView>(R.id.tvSurahNameToolbar).text.toString())
        // Seven rows: the Bismillah as row 0 and six verses, matching the seven starts in the Nas
        // timing table.
        assertEquals(7, surah.adapter.itemCount)

        // Row 0 shows no verse number; numbering starts at 1 on the first verse.
        assertEquals(View.GONE, surah.row(0).findViewById<View>(R.id.tvRowNum).visibility)
        val verse = surah.row(1)
        assertEquals("1", verse.findViewById<TextView>(R.id.tvRowNum).text.toString())
        assertEquals("قُلْ أَعُوذُ بِرَبِّ النَّاسِ", verse.findViewById<TextView>(R.id.tvSurahArabicContent).text.toString())
        assertEquals(28f, verse.findViewById<TextView>(R.id.tvSurahArabicContent).textSize)
        assertEquals("کہہ دیجیے: میں لوگوں کے رب کی پناہ مانگتا ہوں", verse.findViewById<TextView>(R.id.tvSurahTranslation).text.toString())
        assertEquals(23f, verse.findViewById<TextView>(R.id.tvSurahTranslation).textSize)
        assertEquals("QUL AOOZU BIRABBIN NAAS", verse.findViewById<TextView>(R.id.tvSurahTransliteration).text.toString())

        // A tap selects the row; the adapter's deselect(1) leaves it shown as selected, and a
        // second tap clears it.
        verse.performClick()
        assertTrue(verse.isSelected)
        surah.adapter.deselect(1)
        idle(500)
        assertTrue(surah.row(1).isSelected)
        surah.row(1).performClick()
        assertFalse(surah.row(1).isSelected)

        preferences.setSurahTransliteration(false)
        // The setting is read when a screen opens, so only a newly opened one hides the
        // transliteration.
        assertEquals(View.GONE, open(9).get().row(1).findViewById<View>(R.id.tvSurahTransliteration).visibility)
    }

    /** Every surah has its name and its rows in all four languages, and its timing table ends on its last row. */
    @Test
    fun everySurahHasItsTextsInEveryLanguageAndItsTimings() {
        mediaLasts(40000)
        val languages = listOf(AppPreference.TRANSLATION_ENGLISH, AppPreference.TRANSLATION_URDU, AppPreference.TRANSLATION_HINDI, AppPreference.TRANSLATION_BENGALI)
        for (position in 0..9) {
            for (language in languages) {
                preferences.setTranslationLanguage(language)
                val surah = open(position).get()
                val adapter = surah.adapter
                // The Arabic rows set the count that the translation and transliteration arrays
                // must match.
                val rows = adapter.surahArabicArray!!.size
                assertTrue(surah.findViewById<TextView>(R.id.tvSurahNameToolbar).text.isNotEmpty())
                assertEquals("$position $language", rows, adapter.surahTranslationArray!!.size)
                assertEquals(rows, adapter.surahTransliterationArray!!.size)
                assertTrue(adapter.surahTranslationArray!!.all { !it.isNullOrBlank() })
                // Timing does not depend on the language, so playback is checked once per surah.
                if (language == AppPreference.TRANSLATION_ENGLISH) {
                    surah.findViewById<View>(R.id.relBtnPlay).performClick()
                    // Each table's last start is at most 29500 ms, so after 30000 ms of playback
                    // every surah has reached its last row.
                    idle(30000)
                    assertEquals("surah $position", listOf(rows - 1), surah.highlighted)
                }
            }
        }
    }

    @Test
    fun recitationHighlightsEachVerseAsItPlays() {
        val controller = open(0)
        val surah = controller.get()
        val play = surah.findViewById<View>(R.id.relBtnPlay)
        play.performClick()
        idle()
        assertTrue(surah.mediaPlayer!!.isPlaying)
        assertEquals(R.drawable.pause, surah.playIcon)
        // Playback starts on row 0; 5200 ms in, past the 5000 ms start, row 1 is current.
        assertEquals(listOf(0), surah.highlighted)
        idle(5200)
        assertEquals(listOf(1), surah.highlighted)

        play.performClick()
        // Pausing keeps the position, and the next play resumes from it.
        val pausedAt = surah.mediaPlayer!!.currentPosition
        assertEquals(R.drawable.play, surah.playIcon)
        idle(2000)
        play.performClick()
        assertEquals(pausedAt, surah.mediaPlayer!!.currentPosition)
        assertTrue(surah.mediaPlayer!!.isPlaying)

        play.performClick()
        surah.findViewById<View>(R.id.relBtnStop).performClick()
        idle()
        // Stop ends playback and clears every highlight.
        assertFalse(surah.mediaPlayer!!.isPlaying)
        assertEquals(emptyList<Int>(), surah.highlighted)

        val stopped = surah.mediaPlayer!!
        play.performClick()
        idle()
        // Play after stop releases the stopped player and starts a new one from row 0.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).state)
        assertEquals(listOf(0), surah.highlighted)
        idle(25000)
        // About 25000 ms in, past Al-Fil's last start at 24500, row 5 is current.
        assertEquals(listOf(5), surah.highlighted)
        idle(5000)
        // Once the recording ends, the play icon returns and row 5 stays highlighted; the next
        // play starts again from the beginning.
        assertEquals(R.drawable.play, surah.playIcon)
        assertEquals(listOf(5), surah.highlighted)
        play.performClick()
        idle()
        assertEquals(listOf(0), surah.highlighted)
        assertTrue(surah.mediaPlayer!!.currentPosition < 1000)

        controller.pause()
        // Pausing the activity pauses playback, and destroying it releases the player.
        assertFalse(surah.mediaPlayer!!.isPlaying)
        assertEquals(R.drawable.play, surah.playIcon)
        val player = surah.mediaPlayer!!
        controller.stop().destroy()
        idle(1000)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    /** The verse recited is the last row that has started: the Bismillah first, the table's last row at the end. */
    @Test
    fun theRowForAPosition() {
        val surah = open(0).get()
        val layoutManager = surah.list.layoutManager as LinearLayoutManager
        // Traced through the Al-Fil table: 4999 comes before 5000, so row 0; 24499 falls after
        // 20000, so row 4; and 60000, past the end, stays on the last row, 5.
        for ((position, row) in listOf(0 to 0, 4999 to 0, 5000 to 1, 24499 to 4, 24500 to 5, 60000 to 5)) {
            SurahAnimator.AnimateToSurahAlFeel(surah.list, layoutManager, position)
            assertTrue("$position ms", surah.adapter.itemArray!![row])
            // Moving to the next row leaves the previous one unselected.
            if (row > 0) assertFalse(surah.adapter.itemArray!![row - 1])
        }
        idle()
        // The list has scrolled, since each change of row brings that row to the top.
        assertNotEquals(0, layoutManager.findFirstVisibleItemPosition())
    }
}
