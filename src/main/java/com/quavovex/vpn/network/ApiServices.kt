/*
 * Retrofit interface of suspending GET calls; each path resolves against the client's base URL,
 * and the response body is returned as the declared model type.
 */
package com.quavovex.vpn.network

import com.quavovex.vpn.model.ItemAds
import com.quavovex.vpn.model.ItemIpAddress
import com.quavovex.vpn.model.ItemServer
import com.quavovex.vpn.model.ItemSettings
import retrofit2.http.GET

interface ApiServices {
    @GET("ip")
    suspend fun getIp(): ItemIpAddress

    @GET("settings")
    suspend fun getSettings(): ItemSettings

    @GET("admob")
    suspend fun getAds(): ItemAds

    /**
     * Free and premium server calls share the ItemServer return type.
     */
    @GET("server_free")
    suspend fun getServerFree(): ItemServer

    @GET("server_premium")
    suspend fun getServerPremium(): ItemServer
}
