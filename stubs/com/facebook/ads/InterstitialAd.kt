// Stand-in for Facebook's ad SDK: no ad network is reachable, so no ad ever loads.
package com.facebook.ads

import android.content.Context

interface Ad

class AdError

interface InterstitialAdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onAdLoaded(ad: Ad)
    fun onError(ad: Ad, adError: AdError)
    fun onAdClicked(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

class InterstitialAd(context: Context, placementId: String) {
    val isAdLoaded = false
    fun setAdListener(listener: InterstitialAdListener) {}
    fun loadAd() {}
    fun show() {}
}
