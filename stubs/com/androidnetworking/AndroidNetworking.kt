// Replacement for Fast Android Networking (not served here): a GET through OkHttp, answered on the main thread.
package com.androidnetworking

import android.os.Handler
import android.os.Looper
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

object AndroidNetworking {
    private val client = OkHttpClient()

    fun get(url: String) = ANRequest(url)

    class ANRequest(private val url: String) {
        // Priority is ignored here, unlike Fast Android Networking, which orders queued requests
        // by it.
        fun setPriority(priority: Priority) = this
        fun build() = this

        fun getAsString(listener: StringRequestListener) {
            thread {
                val answer = try {
                    client.newCall(Request.Builder().url(url).build()).execute().use {
                        if (it.isSuccessful) it.body()!!.string() else ANError("HTTP ${it.code()} from $url")
                    }
                } catch (e: Exception) {
                    ANError(e.toString())
                }
                Handler(Looper.getMainLooper()).post {
                    if (answer is ANError) listener.onError(answer) else listener.onResponse(answer as String)
                }
            }
        }
    }
}
