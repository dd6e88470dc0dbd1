/*
 * Binds an array of surah names to list buttons that share one typeface. A click plays a sound. If
 * a preloaded interstitial ad is ready, it is shown and the surah opens when the ad is closed.
 * Otherwise the surah opens at once. After each navigation the ad references are dropped and a
 * fresh ad is requested, so the next click has its own ad to check.
 */
package com.brividex.last10surahforkids.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.brividex.last10surahforkids.FontSingleton
import com.brividex.last10surahforkids.R
import com.brividex.last10surahforkids.activities.SurahActivity
import com.brividex.last10surahforkids.utils.AppPreference
import com.brividex.last10surahforkids.utils.SoundHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * ctx must be an Activity because init casts it for SoundHelper; the same context also inflates
 * rows and starts intents.
 */
class SurahNamesAdapter(ctx: Context, listOfNames: Array<String>) :
    RecyclerView.Adapter<SurahNamesAdapter.SurahNamesViewHolder>() {
    var context: Context? = null
    var arrayOfNames: Array<out String>? = null
    var anjaElianeFont: Typeface? = null
    var soundHelper: SoundHelper? = null
    /**
     * Holds the ad currently loading or loaded. It is dropped and recreated by the destroy/load
     * pair after every navigation.
     */
    var mInterstitialAd: InterstitialAd? = null
    var adRequest:AdRequest?=null
    init {
        context = ctx
        arrayOfNames = listOfNames
        anjaElianeFont = FontSingleton(context!!).getInstance().anjaElianeFont
        soundHelper=SoundHelper(context as Activity)
        loadInterstitialAd()
    }
    /**
     * Builds a new InterstitialAd with the unit id from resources and starts loading it; runs from
     * init and after each surah is opened.
     */
    internal fun loadInterstitialAd(){
        mInterstitialAd=InterstitialAd(context)
        mInterstitialAd!!.adUnitId = context!!.getString(R.string.intrestitial_ad)

         // The builder registers the id in AppPreference.TEST_DEVICE_KEY as a test device for this
         // request.
         adRequest = AdRequest.Builder().addTestDevice(AppPreference.TEST_DEVICE_KEY).build()
        mInterstitialAd!!.loadAd(adRequest)
    }
    /**
     * Only clears references, so loadInterstitialAd must follow before the next click, since the
     * click handler dereferences mInterstitialAd with !!.
     */
    internal fun destroyInterstitialAd(){
        mInterstitialAd=null
        adRequest=null
    }

    override fun onBindViewHolder(holder: SurahNamesViewHolder, position: Int) {
        holder.btnSurahNames.typeface = anjaElianeFont
        // position indexes arrayOfNames directly, so row 0 shows the first name and opens surah
        // index 0.
        holder.btnSurahNames.text = arrayOfNames!![position]
        holder.btnSurahNames.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                soundHelper!!.playSound()
               // isLoaded is false while the request is still in flight or has failed, and in
               // those cases no ad is shown.
               if (mInterstitialAd!!.isLoaded)
               {
                   mInterstitialAd!!.show()
               }else
               {
                   goToSurahActivity(position)
                   destroyInterstitialAd()
                   loadInterstitialAd()
               }
                // Open the surah once the shown ad is dismissed
                mInterstitialAd!!.adListener=object :AdListener(){

                    override fun onAdClosed() {
                        super.onAdClosed()
                        // Uses the clicked row's position captured by this closure, then swaps in
                        // a freshly requested ad.
                        goToSurahActivity(position)
                        destroyInterstitialAd()
                        loadInterstitialAd()
                    }
                }

            }
        })
    }
    /**
     * Sends the row index under the key "position". SINGLE_TOP delivers to an existing
     * SurahActivity at the top of the stack instead of stacking a copy. NEW_TASK lets the start
     * work from a non-Activity context.
     */
    internal fun goToSurahActivity(position: Int)
    {
        val intent = Intent(context, SurahActivity::class.java)
        intent.putExtra("position", position)
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context!!.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurahNamesViewHolder {

        // Passing false inflates without attaching, because the RecyclerView adds the row itself.
        val singleRow =
            LayoutInflater.from(context).inflate(R.layout.surah_names_single_row, parent, false)
        return SurahNamesViewHolder(singleRow)
    }

    override fun getItemCount(): Int {

        return arrayOfNames!!.size
    }

    /**
     * Caches the row's button once so binding does not repeat findViewById.
     */
    class SurahNamesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btnSurahNames: Button

        init {
            btnSurahNames = itemView.findViewById(R.id.btnSurahNames)
        }
    }
}
