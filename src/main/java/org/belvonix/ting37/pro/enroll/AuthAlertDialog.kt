/*
 * Shows a centered XPopup asking the user to accept the terms before login. On creation it wires
 * both buttons and builds the tip text from the server's protocol text plus a localized message,
 * in which the policy phrase opens the privacy policy page. Agreeing records isAgree and dismisses
 * the popup. Declining keeps it open and shows the second layout. Callers read isAgree once the
 * popup is gone, and every dismissal hides the system UI again.
 */
package org.belvonix.ting37.pro.enroll

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.helper.JssSpannableString
import org.belvonix.ting37.pro.bas.helper.hideSysUI
import org.belvonix.ting37.pro.bas.possess.LetTinyPath
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.belvonix.ting37.pro.web.WebViewActivity

class AuthAlertDialog(context: Context) : CenterPopupView(context), View.OnClickListener {

    /**
     * mFirstLayout and mSecondLayout are the two states of the popup; onClick swaps their
     * visibility.
     */
    private var mFirstLayout: View? = null
    private var mSecondLayout: View? = null

    override fun onCreate() {
        super.onCreate()

        mFirstLayout = findViewById(R.id.mFirstLayout)
        mSecondLayout = findViewById(R.id.mSecondLayout)

        intArrayOf(R.id.btn_agree,R.id.btn_nu_agree).forEach {

            findViewById<View>(it).setOnClickListener(this)

        }

        findViewById<TextView>(R.id.tv_message_content).apply {

            // Required for the clickable span built below to receive taps.
            movementMethod = LinkMovementMethod.getInstance()

            // A missing protocol becomes "", and literal backslash-n sequences in the server text
            // become real line breaks, so "A\nB" sent as text shows as two lines.
            val protocol = (LeiTing37PlayerSdk.configurator.gameApiUrl?.protocol ?: "").run {

                if(isNotEmpty()) replace("\\n","\n") else this
            }

            val policyTip = LeiTing37PlayerSdk.context.getString(R.string.let_ting_login_tip_2)

            val message = LeiTing37PlayerSdk.context.getString(R.string.let_ting_str_login_alert_dialog_content,policyTip)

            // policyTip is passed into message's format string. The whole tip is bolded first,
            // then the first occurrence of policyTip is colored and opens the privacy policy.
            JssSpannableString(this@AuthAlertDialog.context,protocol + message)
                .first(message)
                .bold()
                .first(policyTip)
                .textColor(R.color.let_ting_cs_line)
                .onClick(this,R.color.let_ting_cs_line) {

                    // Opens the in-app web page, titled with the privacy policy string, at the URL
                    // from LetTinyPath.policyIdeal().
                    WebViewActivity.entry(
                            LeiTing37PlayerSdk.context,
                        LeiTing37PlayerSdk.context.getString(R.string.let_ting_str_privacy_policy),
                            webUrl = LetTinyPath.policyIdeal()
                    )
                }
                .let {

                    text = it
                }

        }

    }

    /**
     * Stays false until agree is pressed, and is reset to false on decline, so a caller reading it
     * after dismissal sees only the last choice.
     */
    var isAgree = false


    override fun getMaxWidth(): Int {

        // Caps the width at 60% of the screen, e.g. 1920 px wide gives a maximum of 1152 px.
        return (ScreenUtils.getScreenWidth()*0.6F).toInt()

    }

    override fun getImplLayoutId(): Int {

        return R.layout.let_ting_main_login_alert_dialog
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_agree -> {

                // Set before dismiss() so that code reacting to the dismissal already sees the
                // agreement.
                isAgree = true

                dismiss()

            }

            // Declining does not dismiss the popup: it swaps the first layout for the second.
            R.id.btn_nu_agree -> {

                isAgree = false

                mSecondLayout?.visibility = View.VISIBLE
                mFirstLayout?.visibility = View.GONE

            }

        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Hides the system UI again after the popup closes, whichever way it was dismissed.
        context.hideSysUI()
    }

}
