// Stand-in for AppLovin's SDK (an ad service, not rebuilt here): ready at once.
package com.applovin.sdk

import android.content.Context

object AppLovinSdk {
    fun getInstance(context: Context) = this

    fun setMediationProvider(provider: String) {}

    /**
     * Calls back at once; AppLovin initializes asynchronously.
     */
    fun initializeSdk(listener: () -> Unit) = listener()
}
