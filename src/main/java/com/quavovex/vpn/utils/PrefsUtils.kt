/*
 * Saves the chosen server as JSON under "servers" in private preferences.
 */
package com.quavovex.vpn.utils

import android.content.Context
import com.google.gson.Gson
import com.quavovex.vpn.App
import com.quavovex.vpn.model.Server

object PrefsUtils {
    private val prefs get() = App.instance.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun containsServer() = prefs.contains("servers")

    /**
     * With nothing saved, Gson returns null, which this non-null return type rejects, so check
     * containsServer first.
     */
    fun getServer(): Server = Gson().fromJson(prefs.getString("servers", null), Server::class.java)

    fun setServer(server: Server) = prefs.edit().putString("servers", Gson().toJson(server)).apply()
}
