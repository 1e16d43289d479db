/*
 * Fetches ad unit ids from the API and shows AppLovin MAX ads with them. loadBannerAds keeps the
 * fetched ids in ads and showInterstitial reads that field, so interstitials have ids only once a
 * banner load has succeeded.
 */
package com.quavovex.vpn.utils

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.mediation.*
import com.quavovex.vpn.App
import com.quavovex.vpn.model.ItemAds
import com.quavovex.vpn.network.ApiClient
import kotlinx.coroutines.*

object AdsUtils {
    private var ads: ItemAds? = null

    fun loadBannerAds(activity: Activity, container: FrameLayout) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                ads = ApiClient.services.getAds()
                // Each successful call adds another banner view, so repeated calls put several
                // banners in the container.
                container.addView(MaxAdView(ads!!.banner, activity).apply { loadAd() })
            } catch (e: Exception) {
                App.log(e.message.toString())
            }
        }
    }

    // Runs callback once: when the ad closes or fails, or at once without ad ids.
    fun showInterstitial(activity: Activity, callback: () -> Unit) {
        val interstitial = MaxInterstitialAd(ads?.interstitial ?: return callback(), activity)
        interstitial.listener = object : MaxAdListener {
            override fun onAdLoaded() = interstitial.showAd()
            override fun onAdHidden() = callback()
            override fun onAdLoadFailed() = callback()
        }
        interstitial.loadAd()
    }
}
