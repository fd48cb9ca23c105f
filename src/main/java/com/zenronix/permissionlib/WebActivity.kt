/*
 * Opens a URL in a full-screen WebView built in code; start passes the URL as an extra and
 * launches the screen for a result with the caller's request code.
 */
package com.zenronix.permissionlib

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows one page, given by url, in a WebView.
 */
class WebActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        fun start(activity: Activity, url: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, WebActivity::class.java).putExtra(EXTRA_URL, url), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // The url extra must be present, since a missing one makes this line throw.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }
}
