/*
 * Shows the URL passed in the "url" extra in a full-screen WebView; open starts this activity with
 * that extra.
 */
package com.quavovex.vpn.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class ActivityWeb : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        // A WebViewClient keeps followed links inside this WebView rather than handing them to
        // another app.
        web.webViewClient = WebViewClient()
        setContentView(web)
        web.loadUrl(intent.getStringExtra("url")!!)
    }

    companion object {
        fun open(context: Context, url: String) =
            context.startActivity(Intent(context, ActivityWeb::class.java).putExtra("url", url))
    }
}
