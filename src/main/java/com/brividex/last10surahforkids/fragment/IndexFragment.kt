/*
 * Shows the app's index screen: a vertical list of surah names plus share, rate, settings and
 * about buttons, all routed to one onClick. onCreateView inflates the layout, starts loading an
 * interstitial ad and wires the list and buttons. Share and rate play a sound, spin the button's
 * icon and fire a system intent, but only while a network is reported connected. Settings and
 * about show the interstitial if it has loaded and navigate once it closes; otherwise they
 * navigate at once. After every navigation the ad objects are dropped and a fresh ad is requested.
 */
package com.brividex.last10surahforkids.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brividex.last10surahforkids.FontSingleton
import com.brividex.last10surahforkids.R
import com.brividex.last10surahforkids.adapter.SurahNamesAdapter
import com.brividex.last10surahforkids.utils.AppPreference
import com.brividex.last10surahforkids.utils.ConnectionStatus
import com.brividex.last10surahforkids.utils.SoundHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class IndexFragment : Fragment(), View.OnClickListener {
    var animation: Animation? = null
    /**
     * Set in loadInterstitialAd and cleared in destroyInterstitialAd; onClick dereferences it with
     * !!, so it must be non-null on every settings or about tap, which holds because each clear is
     * followed by a reload.
     */
    var mInterstitialAd: InterstitialAd? = null
    var adRequest: AdRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_index, container, false)
        // Loading begins before the view is returned, giving the ad time to be ready by the first
        // settings or about tap.
        loadInterstitialAd()
        val btnShare = view.findViewById<RelativeLayout>(R.id.btnShare)
        val btnRateUs = view.findViewById<RelativeLayout>(R.id.btnRateUs)
        val btnSetting = view.findViewById<RelativeLayout>(R.id.btnSetting)
        val btnAboutUs = view.findViewById<RelativeLayout>(R.id.btnAboutUs)
        val recyclerview_SurahNames = view.findViewById<RecyclerView>(R.id.recyclerview_SurahNames)

        FontSingleton(context!!).getInstance().anjaElianeFont
        recyclerview_SurahNames.setHasFixedSize(true)
        recyclerview_SurahNames.layoutManager = LinearLayoutManager(context)
        // The array's order is the list order; the adapter receives it as is.
        val surahNames = context!!.resources.getStringArray(R.array.surah_names_english)
        val adapter = SurahNamesAdapter(context!!, surahNames)
        recyclerview_SurahNames.adapter = adapter
        btnShare.setOnClickListener(this)
        btnRateUs.setOnClickListener(this)
        btnSetting.setOnClickListener(this)
        btnAboutUs.setOnClickListener(this)
        // Shared by all four icons; it is set before the view exists on screen, so it is ready
        // before any click.
        animation = AnimationUtils.loadAnimation(context, R.anim.rotation_anim)
        return view
    }

    private fun loadInterstitialAd() {
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd!!.adUnitId = context!!.getString(R.string.intrestitial_ad)
        // Requests from the device matching this key receive test ads instead of live ones.
        adRequest = AdRequest.Builder().addTestDevice(AppPreference.TEST_DEVICE_KEY).build()
        mInterstitialAd!!.loadAd(adRequest)
    }

    /**
     * Only drops references; every caller except onDestroy immediately calls loadInterstitialAd to
     * replace them.
     */
    private fun destroyInterstitialAd() {
        mInterstitialAd = null
        adRequest = null
    }

    override fun onClick(view: View) {
        // A new helper per click; the ad listener captures it so the click sound still plays when
        // navigation happens after the ad closes.
        val soundHelper = SoundHelper(activity!!)
        when (view.id) {
            R.id.btnShare -> {
                soundHelper.playSound()
                this.view!!.findViewById<ImageView>(R.id.imgShare).startAnimation(animation)
                shareApp()
            }
            R.id.btnRateUs -> {
                soundHelper.playSound()
                this.view!!.findViewById<ImageView>(R.id.imgRateUs).startAnimation(animation)
                feedBackOnApp()
            }
            R.id.btnSetting -> {
                // If loaded, the ad is shown and navigation waits for onAdClosed; if not,
                // navigation happens now and a new ad starts loading.
                if (mInterstitialAd!!.isLoaded()) {
                    mInterstitialAd!!.show()
                } else {
                    goToSetting(soundHelper)
                    destroyInterstitialAd()
                    loadInterstitialAd()
                }
                // Navigate once the shown ad is closed
                mInterstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        goToSetting(soundHelper)
                        destroyInterstitialAd()
                        loadInterstitialAd()
                    }
                })
            }

            R.id.btnAboutUs -> {
                // Same flow as settings, with About as the destination.
                if (mInterstitialAd!!.isLoaded()) {
                    mInterstitialAd!!.show()
                } else {
                    goToAboutUs(soundHelper)
                    destroyInterstitialAd()
                    loadInterstitialAd()
                }
                // Navigate once the shown ad is closed
                mInterstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        goToAboutUs(soundHelper)
                        destroyInterstitialAd()
                        loadInterstitialAd()
                    }
                })
            }

            else -> {
            }
        }
    }

    private fun goToAboutUs(soundHelper: SoundHelper) {
        soundHelper.playSound()
        view!!.findViewById<ImageView>(R.id.imgAboutUs).startAnimation(animation)
        val fragment = AboutUsFragment()
        // Adding to the back stack lets back return here; commitAllowingStateLoss lets the commit
        // run even after state is saved, as can happen when onAdClosed fires while the activity is
        // stopped.
        fragmentManager!!.beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    private fun goToSetting(soundHelper: SoundHelper) {
        soundHelper.playSound()
        view!!.findViewById<ImageView>(R.id.imgSetting).startAnimation(animation)
        val fragment = settingFragment()
        fragmentManager!!.beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    fun moreApps() {
        if (ConnectionStatus.isNetworkConnected(context!!)) {
            val goToMarket = Intent(Intent.ACTION_VIEW)
            // Uses the market: scheme to open a store search; with no reported network a toast is
            // shown instead.
            goToMarket.data = Uri.parse("market://search?q=pub:Sample+Publisher")
            startActivity(goToMarket)
        } else Toast.makeText(context, "No internet connection found, Please Connect to the internet", Toast.LENGTH_SHORT).show()
    }

    private fun shareApp() {
        if (ConnectionStatus.isNetworkConnected(context!!)) {
            val shareSubject = getString(R.string.share_title)
            // The package name is appended directly after the message text, with no separator
            // added here.
            val shareText = getString(R.string.message) + context!!.packageName
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, "Share App Using..."))
        } else
            Toast.makeText(context, "No internet connection found, Please Connect to the internet", Toast.LENGTH_SHORT).show()
    }

    private fun feedBackOnApp() {
        if (ConnectionStatus.isNetworkConnected(context!!)) {
            val appPackageName = "market://details?id=" + context!!.packageName
            val rateApp = Intent(Intent.ACTION_VIEW)
            rateApp.data = Uri.parse(appPackageName)
            // Starts the store only if some app resolves market: links; otherwise nothing happens
            // and no toast appears.
            if (rateApp.resolveActivity(context!!.packageManager) != null)
                startActivity(rateApp)
        } else
            Toast.makeText(context, "No internet connection found, Please Connect to the internet", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the ad references without reloading, since the fragment is going away.
        destroyInterstitialAd()
    }
}
