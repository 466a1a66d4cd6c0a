/*
 * A full-screen login chooser: it inflates its layout, hides some entry points depending on
 * channel and guest settings, and routes taps to guest login, five third-party sign-ins, the terms
 * and policy pages, or a switch to account login. Each third-party flow checks the agreement box,
 * gets an AuthData from its SDK manager and passes it to onSuccessData, which posts it to
 * /loginthird. Guest login posts to /tourist instead. Both server paths end in onLogInUser, and
 * mLoading is shared state: it blocks overlapping third-party requests and has its timer stopped
 * on exit.
 */
package org.belvonix.ting37.pro.enroll.view_panel

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.example.game.network.callback.cancel
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.post

import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.annex.helper.ChannelUtil
import org.belvonix.ting37.pro.annex.other_enroll.FaceBookSdkManager
import org.belvonix.ting37.pro.annex.other_enroll.GoogleSdkManager
import org.belvonix.ting37.pro.annex.other_enroll.LineSdkManager
import org.belvonix.ting37.pro.annex.other_enroll.SevenPlayTwitterManager
import org.belvonix.ting37.pro.annex.other_enroll.tiktok.TiktokManager
import org.belvonix.ting37.pro.bas.helper.ToastView
import org.belvonix.ting37.pro.bas.helper.other_enter.AuthData
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.model.AuthUser
import org.belvonix.ting37.pro.bas.possess.LetTinyPath
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.AbsViewPanel
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.ViewPanelView
import org.belvonix.ting37.pro.enroll.EnrollAnim
import org.belvonix.ting37.pro.helper.HttpImpl
import org.belvonix.ting37.pro.helper.HttpRequestFrame
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.belvonix.ting37.pro.web.WebViewActivity
import org.belvonix.ting37.pro.web.view_holder.KKWebViewUserDealPanel

/**
 * mContext must be an Activity, because the Twitter, TikTok and onLogInUser paths cast it to one.
 */
class FastAuthViewPanel(context: Context, mParentView: ViewGroup)
    : AbsViewPanel(context, mParentView), View.OnClickListener {


    /**
     * Called before the panel removes itself when btn_dialog is tapped. If it is null, the panel
     * just closes.
     */
    var onAccountLogin: (() -> Unit)? = null


    /**
     * Looked up in initView. If the layout has no such view, requests run without a loading state
     * and without the duplicate-request guard.
     */
    var mLoading: HttpRequestFrame? = null
    /**
     * The agreement checkbox starts checked. If it is null, every login skips the agreement check.
     */
    private var mCheckBox: CheckBox? = null


    /**
     * Views hidden when guest login is disabled in the SDK configuration. A new list is built on
     * every call.
     */
    private fun touristIds(): ArrayList<Int> {
        return arrayListOf(
                R.id.tv_other_login,
        )
    }

    /**
     * Views hidden on the Google channel, so only the Google and TikTok icons stay visible there.
     */
    private fun googleChannelHiddenIds(): ArrayList<Int> {
        return arrayListOf(
                R.id.facebook_icon,
                R.id.twitter_icon,
                R.id.line_icon,
                )
    }

    override fun initView() {
        mLoading = mContentView?.findViewById(R.id.mLoading)
        mCheckBox = mContentView?.findViewById(R.id.main_july_mobile_reg_rb)
        mCheckBox?.isChecked = true

        // Defaults to false when the configurator has no gameBackground or the flag is null, so
        // the guest-related views are hidden.
        val isEnable = LeiTing37PlayerSdk.configurator.
        gameBackground?.isTouristEnabled ?: false

        val ids = intArrayOf(
                R.id.btn_dialog_s,
                R.id.btn_mobile_reg_clause,
                R.id.btn_mobile_reg_policy,
                R.id.btn_dialog,
                R.id.btn_tip,
                R.id.play_page_back,
                R.id.google_icon,
                R.id.facebook_icon,
                R.id.twitter_icon,
                R.id.line_icon,
                R.id.tiktok_icon,
                R.id.tv_other_login,
        )
        // A listener is attached even to views that are then hidden. For example, on the Google
        // channel with guest mode off, the facebook, twitter, line and tv_other_login views all
        // end up GONE.
        for (id in ids) {
            val view = mContentView?.findViewById<View?>(id)
            view?.setOnClickListener(this)
            if (HttpImpl.getInstance().isGoogleChannel &&
                    googleChannelHiddenIds().contains(id) && view != null) {
                view.visibility = View.GONE
            }

            if (!isEnable && touristIds().contains(id) && view != null) {
                view.visibility = View.GONE
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.let_ting_main_fast_login_dialog
    }

    /**
     * Takes the base parameters and widens them so the panel covers the whole parent.
     */
    override fun layoutParams(): FrameLayout.LayoutParams {
        val params = super.layoutParams()
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        return params
    }


    /**
     * Branches on the view id. The sign-in icons and btn_tip go through DebouncingUtils.isValid,
     * so rapid repeat taps on them are dropped, while guest login and the terms and policy buttons
     * are not debounced.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        val id = v.id
        if (id == R.id.play_page_back) {
            removeFromParent()
        } else if (id == R.id.btn_dialog_s) {
            touristLogin()
        } else if (id == R.id.btn_tip) {
            if (DebouncingUtils.isValid(v)) onPolicy()
        } else if (id == R.id.btn_mobile_reg_clause) {
            // The title comes from the SDK's global context, while the page opens through mContext
            // as a separate WebViewActivity.
            val title = LeiTing37PlayerSdk
                    .context.getString(R.string.let_ting_str_service_terms)
            val clause: String = LetTinyPath.serviceIdeal()
            WebViewActivity.entry(mContext, title, null, clause)
        } else if (id == R.id.btn_mobile_reg_policy) {
            val title = LeiTing37PlayerSdk
                    .context.getString(R.string.let_ting_str_privacy_policy)
            val clause: String = LetTinyPath.registerProtocol()
            WebViewActivity.entry(mContext, title, null, clause)
        } else if (id == R.id.btn_dialog) {
            // The callback runs before the panel detaches, so the caller can show the account
            // panel while this one is still attached.
            onAccountLogin?.invoke()
            removeFromParent()
        } else if (id == R.id.google_icon) {
            if (DebouncingUtils.isValid(v)) onSignByGoogle()
        } else if (id == R.id.facebook_icon) {
            if (DebouncingUtils.isValid(v)) onFacebookLogIn()
        } else if (id == R.id.twitter_icon) {
            if (DebouncingUtils.isValid(v)) onTwitterLogIn()
        } else if (id == R.id.line_icon) {
            if (DebouncingUtils.isValid(v)) onLineLogIn()
        } else if (id == R.id.tiktok_icon) {
            if (DebouncingUtils.isValid(v)) enterTiktok()
        }
    }

    /**
     * All five third-party entry points share this guard: an unchecked agreement shows a long
     * Toast and returns before any SDK call.
     */
    private fun onSignByGoogle() {
        mCheckBox?.let { cBox ->
            if (!cBox.isChecked) {
                val txt = mContext.getString(R.string.let_ting_tip)
                Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show()
                return
            }
        }
        GoogleSdkManager.getInstance().auth(mContext) {
            onSuccessData(it)
        }
    }

    private fun onLineLogIn() {
        mCheckBox?.let { cBox ->
            if (!cBox.isChecked) {
                val txt = mContext.getString(R.string.let_ting_tip)
                Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show()
                return
            }
        }
        LineSdkManager.getInstance().auth(mContext) {
            onSuccessData(it)
        }
    }

    private fun onFacebookLogIn() {
        mCheckBox?.let { cBox ->
            if (!cBox.isChecked) {
                val txt = mContext.getString(R.string.let_ting_tip)
                Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show()
                return
            }
        }
        FaceBookSdkManager.getInstance().resultRegister(mContext) {
            onSuccessData(it)
        }
    }

    private fun onTwitterLogIn() {
        mCheckBox?.let { cBox ->
            if (!cBox.isChecked) {
                val txt = mContext.getString(R.string.let_ting_tip)
                Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show()
                return
            }
        }

        // The cast throws ClassCastException if mContext is not an Activity. Only the success
        // callback is implemented here.
        SevenPlayTwitterManager.getInstance().logIn(mContext as Activity,
                object : SevenPlayTwitterManager.AuthTwitterCallback {
                    override fun success(mAuthData: AuthData) {
                        onSuccessData(mAuthData)
                    }
                })

    }

    private fun enterTiktok() {
        mCheckBox?.let { cBox ->
            if (!cBox.isChecked) {
                val txt = mContext.getString(R.string.let_ting_tip)
                Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show()
                return
            }
        }
        // The TikTok result reaches onSuccessData through onAccessToken, the same path the other
        // providers use.
        TiktokManager.getInstance().logIn(mContext as Activity,
                object : TiktokManager.TiktokLoginCallBack {
                    override fun onAccessToken(mAuthCode: AuthData) {
                        onSuccessData(mAuthCode)
                    }
                })
    }


    /**
     * While one /loginthird request is in flight, further results only show a waiting toast. For
     * example, finishing Google and then Line quickly sends just the Google request.
     */
    private fun onSuccessData(authData: AuthData) {
        if (mLoading?.isRequesting() == true) {
            val info = LeiTing37PlayerSdk.context
                    .getString(R.string.let_ting_on_request_waiting)
            ToastView.toastInfo(LeiTing37PlayerSdk.context, info)
            return
        }
        mLoading?.showLoading()

        // inv falls back to an empty string when the channel is null. The openid, login type and
        // nickname are sent exactly as AuthData holds them.
        post("/loginthird")
                .addParam("inv", ChannelUtil.getChannel(mContext) ?: "")
                .addParam("openid_login_type", authData.mOpenID)
                .addParam("login_type", authData.mType)
                .addParam("nickname", authData.mNickName)
                .asyncObj<AuthUser>(mContext, ModulesClazz(AuthUser::class.java)
                ) { res ->
                    mLoading?.showContent()
                    // mLogInType is copied from AuthData before saving, so the stored user records
                    // which provider signed in.
                    success(res) {
                        it.mLogInType = authData.mType
                        onLogInUser(it)
                    }
                    failure(res) {
                        ToastView.toastInfo(LeiTing37PlayerSdk.context, it.msg)
                    }
                    // A cancelled request is reported with the same network-error message that
                    // guest login uses.
                    cancel(res) {
                        val info = LeiTing37PlayerSdk.context
                                .getString(R.string.let_ting_str_network_connection_exception)
                        ToastView.toastInfo(LeiTing37PlayerSdk.context, info)
                    }
                }
    }

    /**
     * Unlike the terms and policy buttons, this stacks a web panel over this view in the same
     * parent, titled with the app name.
     */
    private fun onPolicy() {
        KKWebViewUserDealPanel(mContext, mParentView)
                .setWebUrl(LetTinyPath.policyIdeal())
                .setTitleTxt(AppUtils.getAppName())
                .addToParent(mContentView)
    }


    /**
     * Here the guard reports through ToastView rather than Toast. This path neither checks nor
     * shows mLoading, so repeated taps can send several /tourist requests.
     */
    private fun touristLogin() {
        mCheckBox?.let { cBox ->
            if (!cBox.isChecked) {
                val txt = LeiTing37PlayerSdk.context
                        .resources.getString(R.string.let_ting_tip)
                ToastView.toastInfo(LeiTing37PlayerSdk.context, txt)
                return
            }
        }
        post("/tourist")
                .addParam("inv", ChannelUtil.getChannel(mContext) ?: "")
                .asyncObj<AuthUser>(mContext, ModulesClazz(AuthUser::class.java)
                ) { res ->
                    success(res) { onLogInUser(it) }
                    failure(res) { ToastView.toastInfo(LeiTing37PlayerSdk.context, it.msg) }
                    cancel(res) {
                        val info = LeiTing37PlayerSdk.context
                                .getString(R.string.let_ting_str_network_connection_exception)
                        ToastView.toastInfo(LeiTing37PlayerSdk.context, info)
                    }
                }
    }


    /**
     * The user is saved first, then shown a success toast, then the SDK's user event gets the
     * response as JSON, and finally the host Activity is finished.
     */
    private fun onLogInUser(response: AuthUser) {
        AuthInfo.saveLogInUser(response)
        val info = mContext.getString(R.string.let_ting_str_login_success_hint)
        ToastView.toastInfo(mContext, info)
        LeiTing37PlayerSdk.userEvent().onLogInCallBack(GsonUtils.toJson(response))
        (mContext as Activity).finish()
    }


    override fun enterInAnim(mPreView: ViewPanelView?) {
        EnrollAnim.enter(mContentView)
    }

    /**
     * Stops the loading timer before the exit animation, so it does not keep running after the
     * panel leaves.
     */
    override fun exitAnim() {
        mLoading?.endTimer()
        EnrollAnim.exit(mContentView)
    }


}
