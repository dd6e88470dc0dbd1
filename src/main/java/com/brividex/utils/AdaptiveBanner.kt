package com.brividex.utils

import android.app.Activity
import android.view.ViewGroup
import com.brividex.last10surahforkids.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object AdaptiveBanner {
    /**
     * Adds an anchored adaptive banner, as wide as the screen, to the container and loads it.
     */
    fun showAdaptiveBanner(activity: Activity, container: ViewGroup) {
        val adView = AdView(activity)
        adView.setAdUnitId(activity.getString(R.string.banner_ad))
        val metrics = activity.resources.displayMetrics
        val adWidth = (metrics.widthPixels / metrics.density).toInt()
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth))
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
