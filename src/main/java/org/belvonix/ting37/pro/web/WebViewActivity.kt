/*
 * Opens a page in a WebView, under a back button and a title that both come from the starting
 * intent.
 */
package org.belvonix.ting37.pro.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.ui_base.SuperActivity

/**
 * A web page under its title.
 */
class WebViewActivity : SuperActivity() {

    companion object {
        /**
         * url wins over webUrl when both are given, and with neither the page loads an empty
         * address. A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK for
         * startActivity to succeed.
         */
        fun entry(context: Context, title: String, url: String? = null, webUrl: String? = null) {
            Intent(context, WebViewActivity::class.java).apply {
                putExtra("title", title)
                putExtra("url", url ?: webUrl)
                if (context !is Activity) flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.let_ting_web_view)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<View>(R.id.play_page_back).setOnClickListener { onBackPressedSupport() }
        findViewById<WebView>(R.id.mWebView).apply {
            // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
            // another app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }
}
