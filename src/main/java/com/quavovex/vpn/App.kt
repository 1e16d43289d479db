/*
 * Keeps the running Application in instance, set in onCreate, so toast, log and resource lookups
 * work from anywhere afterwards.
 */
package com.quavovex.vpn

import android.app.Application
import android.util.Log
import android.widget.Toast

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App

        fun toast(message: String) = Toast.makeText(instance, message, Toast.LENGTH_SHORT).show()

        fun log(message: String) = Log.d("App", message)
    }
}
