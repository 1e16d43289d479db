package com.quavovex.vpn.utils

import android.content.Context
import com.google.gson.Gson
import com.quavovex.vpn.App
import com.quavovex.vpn.model.Servers

object PrefsUtils {
    private val prefs get() = App.instance.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun containServers() = prefs.contains("servers")

    fun getServers(): Servers = Gson().fromJson(prefs.getString("servers", null), Servers::class.java)

    fun setServers(servers: Servers) = prefs.edit().putString("servers", Gson().toJson(servers)).apply()
}
