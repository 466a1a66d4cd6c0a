/*
 * Shows a web page inside the panel stack instead of a new activity. Callers chain setWebUrl and
 * setTitleTxt before initView runs, because initView reads both then, and the back button removes
 * only this panel.
 */
package org.belvonix.ting37.pro.web.view_holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.AbsViewPanel

/**
 * A web page under its title, as a panel over the login panels.
 */
class KKWebViewUserDealPanel(context: Context, mParentView: ViewGroup) : AbsViewPanel(context, mParentView) {

    private var mWebUrl = ""
    private var mTitle = ""

    fun setWebUrl(url: String) = apply { mWebUrl = url }

    fun setTitleTxt(title: String) = apply { mTitle = title }

    override fun getLayoutId() = R.layout.let_ting_web_view

    /**
     * The panel fills its parent in both directions, so the page takes the whole area.
     */
    override fun layoutParams() = super.layoutParams().apply {
        width = FrameLayout.LayoutParams.MATCH_PARENT
        height = FrameLayout.LayoutParams.MATCH_PARENT
    }

    override fun initView() {
        mContentView?.findViewById<TextView>(R.id.tv_title)?.text = mTitle
        mContentView?.findViewById<View>(R.id.play_page_back)?.setOnClickListener { removeFromParent() }
        mContentView?.findViewById<WebView>(R.id.mWebView)?.apply {
            // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
            // another app.
            webViewClient = WebViewClient()
            loadUrl(mWebUrl)
        }
    }
}
