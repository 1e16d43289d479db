// Stand-ins for AppLovin MAX (an ad service, not rebuilt): no ad fills, so no ad ever shows.
package com.applovin.mediation

import android.app.Activity
import android.widget.FrameLayout

class MaxAdView(val adUnitId: String, activity: Activity) : FrameLayout(activity) {
    fun loadAd() {}
}

class MaxInterstitialAd(adUnitId: String, activity: Activity) {
    lateinit var listener: MaxAdListener

    /**
     * Always fails, unlike AppLovin, which requests an ad.
     */
    fun loadAd() = listener.onAdLoadFailed()

    fun showAd() {}
}

interface MaxAdListener {
    fun onAdLoaded()

    fun onAdHidden()

    fun onAdLoadFailed()
}
