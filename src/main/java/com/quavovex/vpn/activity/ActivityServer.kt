/*
 * Lists the API's free servers followed by its premium ones; a tap saves the chosen server to
 * preferences and finishes with RESULT_OK.
 */
package com.quavovex.vpn.activity

import android.app.Activity
import android.os.Bundle
import android.widget.*
import com.quavovex.vpn.App
import com.quavovex.vpn.network.ApiClient
import com.quavovex.vpn.utils.PrefsUtils
import kotlinx.coroutines.*

class ActivityServer : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)

        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The two requests run one after the other; if either throws, the catch only shows
                // a toast and the list stays empty.
                val servers = ApiClient.services.getServerFree() + ApiClient.services.getServerPremium()
                list.adapter = ArrayAdapter(this@ActivityServer, android.R.layout.simple_list_item_1, servers.map { it.getName() })
                list.setOnItemClickListener { _, _, position, _ ->
                    PrefsUtils.setServer(servers[position])
                    setResult(RESULT_OK)
                    finish()
                }
            } catch (e: Exception) {
                App.toast(e.message.toString())
            }
        }
    }
}
