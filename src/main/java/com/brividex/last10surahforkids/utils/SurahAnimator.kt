/*
 * Maps a playback time in ms to the row of a surah being recited, then highlights that row and
 * scrolls to it. Each public function only pairs one surah's start-time table with the shared
 * animate step. That step finds the row, selects it through the list's adapter and brings it to
 * the top. The row depends only on the time given, so calls may come in any order, and a call for
 * the row already selected changes nothing.
 */
package com.brividex.last10surahforkids.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brividex.last10surahforkids.adapter.SurahContentAdapter

/**
 * Highlights the row being recited. Each table holds the time in ms at which each row of its
 * surah's recording starts, row 0 being the Bismillah.
 */
object SurahAnimator {
    /**
     * Six starts, so rows 0 to 5; any time of 24500 or later keeps row 5.
     */
    private val surahAlFeel = intArrayOf(0, 5000, 11000, 15500, 20000, 24500)
    private val surahQuraish = intArrayOf(0, 5000, 8000, 14000, 18500)
    private val surahMaoon = intArrayOf(0, 5000, 10000, 14000, 18500, 21500, 26500, 29500)
    private val surahKawthar = intArrayOf(0, 5000, 9000, 13000)
    private val surahKafiroon = intArrayOf(0, 5000, 9000, 13000, 18000, 23000, 28000)
    private val surahNasr = intArrayOf(0, 5000, 10000, 17000)
    private val surahMasad = intArrayOf(0, 5000, 10000, 14500, 18500, 23000)
    private val surahIklas = intArrayOf(0, 5000, 8500, 11500, 15000)
    private val surahFalaq = intArrayOf(0, 5000, 8500, 11500, 16000, 20500)
    private val surahNas = intArrayOf(0, 5000, 8500, 11000, 13500, 17500, 22500)

    fun AnimateToSurahAlFeel(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahAlFeel)

    fun AnimateSurahQuraish(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahQuraish)

    fun AnimateSurahMaoon(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahMaoon)

    fun AnimateSurahKawthar(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahKawthar)

    fun AnimateSurahKafiroon(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahKafiroon)

    fun AnimateSurahNasr(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahNasr)

    fun AnimateSurahMasad(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahMasad)

    fun AnimateSurahIklas(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahIklas)

    fun AnimateSurahFalaq(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahFalaq)

    fun AnimateSurahNas(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int) =
        animate(recyclerView, layoutManager, currentPosition, surahNas)

    // The row being recited is the last one that has started. select() also clears the row before.
    private fun animate(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, currentPosition: Int, rowStarts: IntArray) {
        // The list must be bound to a SurahContentAdapter, and its itemArray needs an entry for
        // every index of the table passed.
        val adapter = recyclerView.adapter as SurahContentAdapter
        // For example, 11200 ms in the Al-Fil table: the last start not after it is 11000, at
        // index 2. Only a negative time matches no start; indexOfLast then gives -1, and the row
        // falls back to 0.
        val row = maxOf(rowStarts.indexOfLast { it <= currentPosition }, 0)
        // Skips the work while the same row stays current, so repeated calls during one verse
        // neither reselect it nor pull the list back to it.
        if (!adapter.itemArray!![row]) {
            adapter.select(row)
            // Offset 0 puts the row at the top edge of the list.
            layoutManager.scrollToPositionWithOffset(row, 0)
        }
    }
}
