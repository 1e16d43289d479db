/*
 * Creates the Retrofit service on first use from the base_url resource with a Gson converter, so
 * App.instance must be set by then.
 */
package com.quavovex.vpn.network

import com.quavovex.vpn.App
import com.quavovex.vpn.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    val services: ApiServices by lazy {
        Retrofit.Builder()
            .baseUrl(App.instance.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiServices::class.java)
    }
}
