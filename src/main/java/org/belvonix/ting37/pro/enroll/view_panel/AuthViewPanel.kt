/*
 * Builds the account-and-password login panel and sends the login through logInBy, which is
 * internal and takes any prepared request. A tap on login checks both fields and then posts them
 * to /auth. logInBy refuses a second tap while its HttpRequestFrame shows a request in flight,
 * saves the user the server answers, tells the game through the SDK's UserEvent and finishes the
 * hosting activity. The consent popup shows at once when KKThreadProxy has already stored the
 * game's config; otherwise it waits on the "GameApi" callback that KKThreadProxy fires when that
 * config arrives.
 */
package org.belvonix.ting37.pro.enroll.view_panel

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.blankj.utilcode.util.GsonUtils
import com.example.game.network.callback.cancel
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.post
import com.example.game.network.fuel_helper.Request
import com.lxj.xpopup.XPopup
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.helper.ToastView
import org.belvonix.ting37.pro.bas.helper.callback.CallbackManager
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.model.AuthUser
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.AbsViewPanel
import org.belvonix.ting37.pro.enroll.AuthAlertDialog
import org.belvonix.ting37.pro.helper.HttpRequestFrame
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk

/**
 * The account login: account and password, and the way to the quick login.
 */
class AuthViewPanel(context: Context, mParentView: ViewGroup) : AbsViewPanel(context, mParentView) {

    /**
     * Found in initView. If the layout lacks R.id.mLoading this stays null, and logInBy then shows
     * no progress and never refuses a second tap.
     */
    private var mLoading: HttpRequestFrame? = null

    override fun getLayoutId() = R.layout.let_ting_main_auth_panel

    override fun initView() {
        mLoading = mContentView?.findViewById(R.id.mLoading)
        val account = mContentView?.findViewById<EditText>(R.id.et_account)
        val password = mContentView?.findViewById<EditText>(R.id.et_password)
        mContentView?.findViewById<View>(R.id.btn_login)?.setOnClickListener {
            // isNullOrEmpty catches both a missing field view and an empty entry, while text of
            // only spaces still passes.
            if (account?.text.isNullOrEmpty() || password?.text.isNullOrEmpty()) {
                ToastView.toastInfo(mContext, mContext.getString(R.string.let_ting_str_account_empty))
                return@setOnClickListener
            }
            // toString on a null text would give "null", but the check above has already returned
            // for a missing field.
            logInBy(mContext, mLoading, post("/auth")
                .addParam("account", account?.text.toString())
                .addParam("password", password?.text.toString()))
        }
        mContentView?.findViewById<View>(R.id.btn_fast_login)?.setOnClickListener {
            // The quick-login panel is added over this one in the same parent; its onAccountLogin
            // hook only puts focus back in this panel's account field.
            FastAuthViewPanel(mContext, mParentView).apply {
                onAccountLogin = { account?.requestFocus() }
            }.addToParent(mContentView)
        }
        // The consent popup holds the game's protocol: before the game's config has come, it waits for it.
        val consent: () -> Unit = { XPopup.Builder(mContext).asCustom(AuthAlertDialog(mContext)).show() }
        // A non-null gameApiUrl means KKThreadProxy.getGameApi has already succeeded, so the
        // callback it fires has already gone and the popup shows now. Otherwise the popup is
        // queued under the same "GameApi" key that getGameApi fires.
        if (LeiTing37PlayerSdk.configurator.gameApiUrl != null) consent()
        else CallbackManager.getInstance().addCallback("GameApi", AuthViewPanel::class.java, consent)
    }
}

/**
 * Posts a login; the user it answers is saved, told to the game, and the login screen closes.
 */
internal fun logInBy(context: Context, loading: HttpRequestFrame?, request: Request) {
    // Only a request the frame still marks as in flight blocks a new login, which ends at the
    // answer or after the frame's 15-second timeout; a null frame never blocks.
    if (loading?.isRequesting() == true) {
        ToastView.toastInfo(context, context.getString(R.string.let_ting_on_request_waiting))
        return
    }
    // showLoading also restarts the frame's timeout, so the frame clears itself after 15 seconds
    // even if no answer comes.
    loading?.showLoading()
    // The answer is parsed as an AuthUser. showContent runs first whatever the outcome, so
    // success, failure and cancel all leave the frame hidden and a new tap allowed.
    request.asyncObj(context, ModulesClazz(AuthUser::class.java)) { res ->
        loading?.showContent()
        success(res) {
            // The user is saved before the game hears of the login. It is then passed to the game
            // as Gson JSON through UserEvent, which also broadcasts the finish action.
            AuthInfo.saveLogInUser(it)
            ToastView.toastInfo(context, context.getString(R.string.let_ting_str_login_success_hint))
            LeiTing37PlayerSdk.userEvent().onLogInCallBack(GsonUtils.toJson(it))
            (context as Activity).finish()
        }
        // A failure shows the server's own message, and a cancel is reported as a lost connection.
        failure(res) { ToastView.toastInfo(context, it.msg) }
        cancel(res) { ToastView.toastInfo(context, context.getString(R.string.let_ting_str_network_connection_exception)) }
    }
}
