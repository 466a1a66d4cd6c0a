/*
 * Hosts the login flow as panels stacked in a ViewPanelRootView. The intent's "type" extra picks
 * the mode: auth login, expired token or account switch. The mode is exposed to panels through the
 * EnrollEventProxy queries. On creation it makes sure the game API configuration gets fetched and
 * pushes the first panel. It then registers a local broadcast receiver that closes the activity
 * when login finishes. Back presses pop a panel while one has a predecessor, and destroying the
 * activity unregisters the receiver and reports the end of login.
 */
package org.belvonix.ting37.pro.enroll

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.helper.callback.CallbackManager
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.ui_base.SuperActivity
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.ViewPanelProxy
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.ViewPanelRootView
import org.belvonix.ting37.pro.bas.widgets.loading_layout.LoadingLayout
import org.belvonix.ting37.pro.enroll.receiver.EnrollFinishListenerReceiver
import org.belvonix.ting37.pro.enroll.receiver.EnrollFinishReceiver
import org.belvonix.ting37.pro.enroll.user_account_switch.TokenAuthViewPanel
import org.belvonix.ting37.pro.enroll.view_panel.AuthViewPanel
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.belvonix.ting37.pro.net_plan.KKThreadProxy

class EnterActivity : SuperActivity(), ViewPanelProxy, EnrollEventProxy,
    EnrollFinishListenerReceiver {

    /**
     * Holds one of the three type constants, or "" when the activity was started without a type
     * extra (as entry() does), in which case every is* query returns false.
     */
    private var mType = ""
    private var mRootContainer: ViewPanelRootView? = null

    companion object {

        const val auth_login = "auth_login"
        const val out_token = "out_token"
        const val switch_account = "switch_account"

        /**
         * From an Activity it clears the stack above an existing instance. From any other context
         * FLAG_ACTIVITY_NEW_TASK is needed, because a non-Activity context has no task to start
         * into.
         */
        fun entry(context: Context) {

            if (context is Activity) {

                Intent(context, EnterActivity::class.java).apply {

                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                }.also {

                    context.startActivity(it)

                }
            } else {

                Intent(context, EnterActivity::class.java).apply {

                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {

                    context.startActivity(it)

                }
            }

        }

        fun authEntry(context: Context) {
            Intent(context, EnterActivity::class.java).apply {

                putExtra("type", auth_login)

            }.also {

                context.startActivity(it)

            }
        }

        fun outTokenEntry(context: Context) {
            Intent(context, EnterActivity::class.java).apply {

                putExtra("type", out_token)

            }.also {

                context.startActivity(it)

            }
        }

        fun switchAccount(context: Context) {
            Intent(context, EnterActivity::class.java).apply {

                putExtra("type", switch_account)

            }.also {

                context.startActivity(it)

            }
        }

        const val TAG = "EnterActivity"
    }

    private var mEnrollFinishReceiver: EnrollFinishReceiver? = null
    private var mLoading: LoadingLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.let_ting_login_frame)

        // A missing extra becomes "", so the activity behaves as a plain entry.
        mType = intent.getStringExtra("type").orEmpty()

        mRootContainer = findViewById(R.id.mRootContainer)

        // Starts in the content state, so the panels are visible rather than a loading view.
        mLoading = findViewById<LoadingLayout?>(R.id.mLoading)?.apply {

            showContent()

        }

        fetchGameApiIfAbsent()

        // Retries the fetch whenever the "GameApi" callback fires, as long as gameApiUrl is still
        // null.
        CallbackManager.getInstance().addCallback("GameApi") {

            fetchGameApiIfAbsent()

        }

        AuthInfo.accountList.let {

            // With saved accounts, every mode except auth login starts on the token panel. This
            // branch returns early, so the outside-tap listener and the finish receiver below are
            // not set up in that case.
            if (it.isNotEmpty() && mType != auth_login) {

                mRootContainer?.let {

                    it.addViewHolder(this, TokenAuthViewPanel(this, it))
                }

                return

            } else {


                mRootContainer?.let {

                    it.addViewHolder(this, AuthViewPanel(this, it))
                }

            }
        }

        // Tapping mZone, the area around the panels, closes the activity.
        findViewById<View>(R.id.mZone).setOnClickListener {


            finish()
        }

        onRegisterBroadcast()


    }


    private fun fetchGameApiIfAbsent() {

        if (LeiTing37PlayerSdk.configurator.gameApiUrl == null) {

            KKThreadProxy.getGameApi(this)
        }

    }


    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // The dim background is applied only after the enter animation ends, so it does not show
        // while the activity slides in.
        findViewById<View>(R.id.mZone).setBackgroundResource(R.color.let_ting_black_06)
    }

    override fun onBackPressedSupport() {

        // If the top panel has a previous view, back removes only that panel; otherwise the
        // activity handles back normally.
        mRootContainer
            ?.getLastViewHolderContentView()
            ?.run {

                if (mPreView != null) {

                    mCurrentProxy?.removeFromParent()

                    return

                }

            }

        super.onBackPressedSupport()

    }

    /**
     * Called when the panel stack is told to close entirely, which ends the activity.
     */
    override fun removeAllFromParent() {

        this.finish()

    }


    override fun isAuthLogin(): Boolean {

        return auth_login == mType
    }

    override fun isSwitchAccount(): Boolean {

        return switch_account == mType

    }

    override fun isOutTokenEntry(): Boolean {

        return out_token == mType

    }

    override fun onDestroy() {
        super.onDestroy()

        onUnRegisterBroadcast()

        // Reports the end of login on every destroy, including when the user closes the activity
        // by tapping outside.
        LeiTing37PlayerSdk.userEvent().endLogin()

    }


    private fun onRegisterBroadcast() {

        // Unregisters any earlier receiver first, so only one stays registered.
        if (mEnrollFinishReceiver != null) {

            onUnRegisterBroadcast()
        }

        mEnrollFinishReceiver = EnrollFinishReceiver().apply {
            setListenerReceiver(this@EnterActivity)
        }


        // Registered on the SDK context's LocalBroadcastManager; onUnRegisterBroadcast must use
        // the same manager to remove it.
        LocalBroadcastManager.getInstance(LeiTing37PlayerSdk.context)
            .registerReceiver(mEnrollFinishReceiver!!, EnrollFinishReceiver.intentFilter)

    }


    private fun onUnRegisterBroadcast() {

        this.mEnrollFinishReceiver?.let {

            // Clears the receiver's reference to this activity before unregistering.
            it.setListenerReceiver(null)

            LocalBroadcastManager.getInstance(LeiTing37PlayerSdk.context).unregisterReceiver(it)

        }

        // Reset even when no receiver existed, so a later call sees a clean state.
        this.mEnrollFinishReceiver = null


    }

    /**
     * Returns the raw mode string, which may be "".
     */
    override fun getEvent(): String {
        return mType
    }

    /**
     * Called by the receiver through EnrollFinishListenerReceiver when login completes; finishing
     * leads to onDestroy, which unregisters the receiver and reports the end of login.
     */
    override fun onLogInFinish() {

        this.finish()

    }

}
