// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): ready at once.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /**
     * Calls back at once, without Google's initialization status.
     */
    fun initialize(context: Context, listener: () -> Unit) = listener()
}
