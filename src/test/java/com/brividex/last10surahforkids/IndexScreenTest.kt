/*
 * Robolectric tests of the index screen in MainActivity: opening a surah from the list, sharing,
 * rating, the publisher's other apps, the no-network case and the About Us screen. setUp marks the
 * first launch done so no settings dialog appears, starts MainActivity, and runs pending
 * main-looper work before each test.
 */
package com.brividex.last10surahforkids

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brividex.last10surahforkids.activities.MainActivity
import com.brividex.last10surahforkids.activities.SurahActivity
import com.brividex.last10surahforkids.fragment.AboutUsFragment
import com.brividex.last10surahforkids.fragment.IndexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class IndexScreenTest {
    private lateinit var main: MainActivity
    /**
     * Looked up on each use, since the fragment in the container changes when screens are swapped.
     */
    private val index get() = main.supportFragmentManager.findFragmentById(R.id.main_container) as IndexFragment

    @Before
    fun setUp() {
        mediaLasts(100)
        freshPreferences().setAppFirstTimePref(false)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        // Runs pending main-looper work so that fragment transactions and work posted by the click
        // finish before asserting.
        idle()
    }

    @Test
    fun tappingASurahOpensIt() {
        val list = main.findViewById<RecyclerView>(R.id.recyclerview_SurahNames)
        assertEquals("Al-Kawthar", (list.getChildAt(3) as TextView).text.toString())
        list.getChildAt(3).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SurahActivity::class.java.name, started.component!!.className)
        // The list position is passed as the "position" extra; row 3 is the fourth surah.
        assertEquals(3, started.getIntExtra("position", -1))
    }

    @Test
    fun shareOffersTheAppWithItsPackageName() {
        tap(R.id.btnShare)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(main.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(main.getString(R.string.message) + main.packageName, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateOpensTheMarketPageWhenSomethingHandlesIt() {
        tap(R.id.btnRateUs)
        // With nothing on the device resolving the store link, rating starts no activity.
        assertNull(shadowOf(main).nextStartedActivity)

        val market = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + main.packageName))
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "market"; name = "Market" } }
        // Registers a handler for the exact store intent, so the second tap can launch it.
        shadowOf(main.packageManager).addResolveInfoForIntent(market, handler)
        tap(R.id.btnRateUs)
        assertEquals(market.data, shadowOf(main).nextStartedActivity.data)
    }

    @Test
    fun moreAppsOpensThePublisherSearch() {
        // Called directly on the fragment rather than through a button.
        index.moreApps()
        assertEquals("market://search?q=pub:Sample+Publisher", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun withoutANetworkShareRateAndMoreAppsOnlyToast() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, ConnectionStatus reports false, and each action then only shows
        // a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        for (action in listOf({ tap(R.id.btnShare) }, { tap(R.id.btnRateUs) }, { index.moreApps() })) {
            // Cleared each time so that the toast read belongs to this action.
            ShadowToast.reset()
            action()
            assertEquals("No internet connection found, Please Connect to the internet", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(main).nextStartedActivity)
        }
    }

    @Test
    fun aboutUsShowsTheCopyrightAndBackReturns() {
        tap(R.id.btnAboutUs)
        val about = main.supportFragmentManager.findFragmentById(R.id.main_container)
        assertTrue(about is AboutUsFragment)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("copyright © 2018-$year", about!!.view!!.findViewById<TextView>(R.id.tvCopyRight).text.toString())

        // Back leaves About Us for the index again.
        main.onBackPressed()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is IndexFragment)
    }
}
