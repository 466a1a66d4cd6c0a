/*
 * Drives the SDK's login screen, EnterActivity, the way a game would, by clicking its real views.
 * Each test checks three outcomes: the toasts shown, the requests the server received, and the
 * user saved in AuthInfo together with what the base listener heard. A test begins at
 * loginScreen(), and any later screen is opened with open() from the intent the game last started.
 * loggedIn() is the shared ending of every successful login, and the tests read
 * server.received.first() as the request just made.
 */
package org.belvonix.ting37.pro

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.example.signin.SignInService
import org.belvonix.ting37.pro.bas.helper.GameConfigBean
import org.belvonix.ting37.pro.bas.helper.GameConfigHolder
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.model.AuthUser
import org.belvonix.ting37.pro.enroll.AuthAlertDialog
import org.belvonix.ting37.pro.enroll.EnterActivity
import org.belvonix.ting37.pro.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : SdkTestBase() {

    /**
     * Throws if the screen has no view with this id.
     */
    private fun EnterActivity.text(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * True only when the view exists and isShown holds, which also needs every ancestor visible
     * and the view attached. A missing view gives false, so a removed panel counts as hidden.
     */
    private fun EnterActivity.visible(id: Int) = findViewById<View>(id)?.let { it.isShown } ?: false

    /**
     * Waits for a saved user, then checks the success toast, that the screen is finishing, and
     * that the first onLogIn JSON carries the user's userid.
     */
    private fun loggedIn(screen: EnterActivity): AuthUser {
        await { AuthInfo.getLogInUser() != null }
        assertEquals(getString(R.string.let_ting_str_login_success_hint), toast())
        assertTrue(screen.isFinishing)
        assertTrue(heard.first().contains(AuthInfo.getLogInUser()!!.userid!!))
        return AuthInfo.getLogInUser()!!
    }

    private fun getString(id: Int) = game.getString(id)

    @Test
    fun accountLoginRefusesEmptyFieldsThenLogsInAndAWrongPasswordFails() {
        var screen = loginScreen()
        // With only the account filled, the click is refused with the let_ting_str_account_empty
        // toast, and no request carrying an account is sent.
        screen.text(R.id.et_account, "hero")
        click(screen, R.id.btn_login)
        assertEquals(getString(R.string.let_ting_str_account_empty), toast())
        assertTrue(server.received.none { it.containsKey("account") })

        screen.text(R.id.et_password, "secret")
        click(screen, R.id.btn_login)
        // With both fields filled, the request carries the typed account and an onlyident value,
        // and the saved account list then holds just this user.
        val user = loggedIn(screen)
        assertEquals("hero", server.received.first()["account"])
        assertNotNull(server.received.first()["onlyident"])
        assertEquals(listOf(user), AuthInfo.accountList)

        // authEntry opens a fresh login screen. A wrong password leaves it open and shows the
        // server's message as a toast.
        EnterActivity.authEntry(game)
        screen = open(game, EnterActivity::class.java).get()
        screen.text(R.id.et_account, "hero")
        screen.text(R.id.et_password, "wrong")
        click(screen, R.id.btn_login)
        await { toast() == "Wrong password for hero" }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun savedAccountsShowTheTokenPanelWhoseTapLogsInAgain() {
        val first = loginScreen()
        // Fast login followed by btn_dialog_s is the tourist login, which saves an account that
        // has a token.
        click(first, R.id.btn_fast_login)
        click(first, R.id.btn_dialog_s)
        val tourist = loggedIn(first)

        // switchAccount opens the screen on the saved-accounts list instead of the account form.
        // Tapping the first row logs in again by token.
        EnterActivity.switchAccount(game)
        val screen = open(game, EnterActivity::class.java).get()
        assertFalse(screen.visible(R.id.et_account))
        val list = screen.findViewById<ListView>(R.id.mListView)
        list.performItemClick(list.getChildAt(0), 0, 0)
        // The new login shows up as a changed token: the userid stays the same, and the request
        // sent the tourist's old token.
        await { AuthInfo.getLogInUser()?.token != tourist.token }
        assertEquals(tourist.userid, AuthInfo.getLogInUser()?.userid)
        assertEquals(tourist.token, server.received.first()["token"])

        click(screen, R.id.btn_other_account)
        assertTrue(screen.visible(R.id.et_account))
    }

    @Test
    fun touristLoginNeedsTheAgreementAndToastsFailures() {
        val screen = loginScreen()
        click(screen, R.id.btn_fast_login)
        // With the agreement box unchecked, the tourist login is refused with the let_ting_tip
        // toast and no /tourist request goes out.
        screen.findViewById<android.widget.CheckBox>(R.id.main_july_mobile_reg_rb).isChecked = false
        click(screen, R.id.btn_dialog_s)
        assertEquals(getString(R.string.let_ting_tip), toast())
        assertTrue(server.received.none { it["action"] == "/tourist" })

        screen.findViewById<android.widget.CheckBox>(R.id.main_july_mobile_reg_rb).isChecked = true
        // Once the box is checked, a stopped server makes the login fail with the network toast
        // and leaves no user logged in.
        server.stop()
        click(screen, R.id.btn_dialog_s)
        await { toast() == getString(R.string.let_ting_str_network_connection_exception) }
        assertNull(AuthInfo.getLogInUser())
    }

    @Test
    fun thirdPartyLoginPostsTheAccountAndWaitsForTheRequestInFlight() {
        val screen = loginScreen()
        click(screen, R.id.btn_fast_login)
        // SignInService has no account for this provider yet, so no login_type request is sent.
        click(screen, R.id.facebook_icon)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(server.received.none { it.containsKey("login_type") })

        SignInService.setAccount("line", SignInService.Account("L-7", "Linus"))
        SignInService.setAccount("google", SignInService.Account("G-1", "Gina"))
        // The line tap comes first, so the google tap arrives while that request is still in
        // flight and only shows the waiting toast. The login that finishes is the line one,
        // posting its id and nickname.
        click(screen, R.id.line_icon)
        click(screen, R.id.google_icon)
        assertEquals(getString(R.string.let_ting_on_request_waiting), toast())
        val user = loggedIn(screen)
        assertEquals("line", user.mLogInType)
        assertEquals("L-7", server.received.first()["openid_login_type"])
        assertEquals("Linus", server.received.first()["nickname"])
        SignInService.setAccount("line", null)
        SignInService.setAccount("google", null)
    }

    @Test
    fun googleChannelHidesFacebookTwitterAndLine() {
        // The channel comes from the application's meta-data, so it is set before the screen
        // opens. The Google channel leaves only the google and tiktok icons showing.
        shadowOf(game.packageManager).getInternalMutablePackageInfo(game.packageName).applicationInfo!!.metaData =
            android.os.Bundle().apply { putString("LET_TING_CHANNEL", "Google") }
        val screen = loginScreen()
        click(screen, R.id.btn_fast_login)
        assertFalse(screen.visible(R.id.facebook_icon) || screen.visible(R.id.twitter_icon) || screen.visible(R.id.line_icon))
        assertTrue(screen.visible(R.id.google_icon) && screen.visible(R.id.tiktok_icon))
        assertEquals(true, GameConfigHolder.instance.config?.isTouristEnabled)
        assertTrue(screen.visible(R.id.tv_other_login))

        // After going back and replacing the config with isTourist = 0, reopening the quick panel
        // hides tv_other_login.
        click(screen, R.id.play_page_back)
        GameConfigHolder.instance.config = GameConfigBean(isTourist = 0)
        click(screen, R.id.btn_fast_login)
        assertFalse(screen.visible(R.id.tv_other_login))
    }

    @Test
    fun firstConsentPopupHoldsTheProtocolAgreesDeclinesAndOpensThePolicy() {
        val screen = loginScreen()
        // The consent popup is already up on the first screen. It is found as the single
        // AuthAlertDialog among btn_agree's ancestors.
        val popup = screen.findViewById<View>(R.id.btn_agree).let { generateSequence(it.parent) { p -> p.parent } }
            .filterIsInstance<AuthAlertDialog>().single()
        val text = popup.findViewById<android.widget.TextView>(R.id.tv_message_content).text
        assertTrue(text.startsWith("Game 1001 user agreement\nPlease read it"))
        // The message holds exactly one clickable span, and clicking it starts WebViewActivity on
        // the server's /policy page.
        val span = (text as android.text.Spanned).getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single()
        span.onClick(popup)
        val web = shadowOf(screen.application).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals(server.address + "/policy", web.getStringExtra("url"))

        // Declining keeps isAgree false and swaps the first layout for the second. Agreeing then
        // sets isAgree and detaches the popup.
        click(screen, R.id.btn_nu_agree)
        assertFalse(popup.isAgree)
        assertTrue(screen.visible(R.id.mSecondLayout))
        assertFalse(screen.visible(R.id.mFirstLayout))
        click(screen, R.id.btn_agree)
        assertTrue(popup.isAgree)
        assertNull(popup.parent)
    }

    @Test
    fun termsAndPolicyOpenTheirPagesAndTheTipPanelClosesWithBack() {
        val screen = loginScreen()
        click(screen, R.id.btn_fast_login)
        // The clause link opens the service-terms page loading /service, and the policy link
        // passes the /register url.
        click(screen, R.id.btn_mobile_reg_clause)
        val terms = open(screen, WebViewActivity::class.java).get()
        assertEquals(getString(R.string.let_ting_str_service_terms), terms.findViewById<android.widget.TextView>(R.id.tv_title).text)
        assertEquals(server.address + "/service", shadowOf(terms.findViewById<android.webkit.WebView>(R.id.mWebView)).lastLoadedUrl)
        click(screen, R.id.btn_mobile_reg_policy)
        assertEquals(server.address + "/register", open(screen, WebViewActivity::class.java).get().intent.getStringExtra("url"))

        // The tip panel has no saved-accounts list and leaves three children in the root
        // container. Two back presses return to the account form without finishing the screen; a
        // third back press finishes it.
        click(screen, R.id.btn_tip)
        val page = screen.findViewById<ListView?>(R.id.mListView)
        assertNull(page)
        assertEquals(3, screen.findViewById<org.belvonix.ting37.pro.bas.widgets.abs_view_panel.ViewPanelRootView>(R.id.mRootContainer).childCount)
        screen.onBackPressedSupport()
        screen.onBackPressedSupport()
        assertTrue(screen.visible(R.id.et_account))
        assertFalse(screen.isFinishing)
        screen.onBackPressedSupport()
        assertTrue(screen.isFinishing)
    }

    /** Whichever side the previous flip ended on, each quick login shows its panel over the account form. */
    @Test
    fun quickLoginFlipsOverTheAccountFormEachTimeAndItsAccountLoginFlipsBack() {
        // Lets two seconds of main-looper time pass after the click so the panel's timed changes
        // complete.
        fun quick(screen: EnterActivity) = screen.apply {
            click(this, R.id.btn_fast_login)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            assertTrue(visible(R.id.btn_dialog_s))
            assertFalse(visible(R.id.et_account))
        }
        val first = quick(loginScreen())
        click(first, R.id.btn_dialog_s)
        loggedIn(first)
        EnterActivity.authEntry(game)
        // A screen opened after a completed login must flip to the quick panel the same way.
        val screen = quick(open(game, EnterActivity::class.java).get())
        // After the same wait, the account form shows and btn_dialog_s is gone from the view tree,
        // not merely hidden.
        click(screen, R.id.btn_dialog)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(screen.visible(R.id.et_account))
        assertNull(screen.findViewById<View>(R.id.btn_dialog_s))
    }

    @Test
    fun outsideTapAndTheLoginBroadcastCloseTheScreenAndEndTheLogin() {
        val screen = loginScreen()
        click(screen, R.id.mZone)
        assertTrue(screen.isFinishing)
        // A login callback through the SDK's user event finishes a freshly built screen. After it
        // is destroyed, the listener's last call is onLogInEnd.
        Robolectric.buildActivity(EnterActivity::class.java).setup().apply {
            org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk.userEvent().onLogInCallBack("{}")
            await { get().isFinishing }
            destroy()
        }
        assertEquals("end", heard.last())
    }
}
