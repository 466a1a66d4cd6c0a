/*
 * Lists the accounts that AuthInfo has saved, by userid. A tap sends that account's uid and token
 * to /authorize through logInBy, together with the panel's loading frame. The other-account button
 * stacks an AuthViewPanel over this panel.
 */
package org.belvonix.ting37.pro.enroll.user_account_switch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.example.game.network.ext.post
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.AbsViewPanel
import org.belvonix.ting37.pro.enroll.view_panel.AuthViewPanel
import org.belvonix.ting37.pro.enroll.view_panel.logInBy
import org.belvonix.ting37.pro.helper.HttpRequestFrame

/**
 * The saved accounts: a tap logs in again with the account's saved token.
 */
class TokenAuthViewPanel(context: Context, mParentView: ViewGroup) : AbsViewPanel(context, mParentView) {

    override fun getLayoutId() = R.layout.let_ting_main_token_auth_panel

    override fun initView() {
        val loading = mContentView?.findViewById<HttpRequestFrame>(R.id.mLoading)
        // A snapshot read once, so the rows and the tap positions index the same list even if a
        // later save changes Store.
        val accounts = AuthInfo.accountList
        mContentView?.findViewById<ListView>(R.id.mListView)?.apply {
            adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, accounts.map { it.userid })
            setOnItemClickListener { _, _, position, _ ->
                logInBy(mContext, loading, post("/authorize")
                    .addParam("uid", accounts[position].userid)
                    .addParam("token", accounts[position].token))
            }
        }
        mContentView?.findViewById<View>(R.id.btn_other_account)?.setOnClickListener {
            // This panel's content goes in as the view beneath the new panel.
            AuthViewPanel(mContext, mParentView).addToParent(mContentView)
        }
    }
}
