/*
 * Gives every SDK test a freshly started local GameServer and a plain Activity standing in for the
 * game. The SDK is initialised with the same game id and key the server was started with. The
 * helpers run the main looper, open the activities the SDK starts, and record what the login
 * listener hears.
 */
package org.belvonix.ting37.pro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.example.game.server.GameServer
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.enroll.EnterActivity
import org.belvonix.ting37.pro.joint.EnrollListener
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** A game that inits the SDK against the stand-in server, and what its login listener heard. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTestBase {
    lateinit var server: GameServer
    lateinit var game: Activity
    /**
     * Listener calls in order: each onLogIn JSON, and end for onLogInEnd.
     */
    val heard = mutableListOf<String>()

    val listener = object : EnrollListener {
        override fun onLogIn(userJson: String) { heard.add(userJson) }
        override fun onLogInEnd() { heard.add("end") }
    }

    @Before
    fun startGame() {
        // Clears the private mLogInUser and nulls gameApiUrl, so no user or config carries over
        // from an earlier test and loginScreen can wait for the url to be set again.
        AuthInfo::class.java.getDeclaredField("mLogInUser").apply { isAccessible = true }.set(AuthInfo, null)
        LeiTing37PlayerSdk.configurator.gameApiUrl = null
        server = GameServer("1001", "game-key-1001").start()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeiTing37PlayerSdk.init(game, "1001", "game-key-1001", server.address)
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper, its clock going on, until [done] holds, for at most ten seconds. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Throws IllegalStateException once ten seconds pass without done holding.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Moving the looper clock runs posted and delayed main-thread work, while the real
            // sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Starts the activity that [from] last started. */
    fun <T : Activity> open(from: Activity, clazz: Class<T>): ActivityController<T> {
        // nextStartedActivity consumes the intent, so each started activity can be opened once,
        // and a different class fails the check.
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == clazz.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(clazz, intent).setup()
    }

    /** The login screen, as the game's login opens it, once the game's config has come. */
    fun loginScreen(): EnterActivity {
        LeiTing37PlayerSdk.login(game, listener)
        // gameApiUrl being set again is how the arrival of the game's config is detected.
        return open(game, EnterActivity::class.java).get().also { await { LeiTing37PlayerSdk.configurator.gameApiUrl != null } }
    }

    /** Logs in through the login [screen] as [account]. */
    fun logIn(account: String = "hero", screen: EnterActivity = loginScreen()) {
        screen.findViewById<android.widget.EditText>(R.id.et_account).setText(account)
        screen.findViewById<android.widget.EditText>(R.id.et_password).setText("secret")
        click(screen, R.id.btn_login)
        await { AuthInfo.getLogInUser() != null }
    }

    /**
     * performClick returns false when the view has no click listener, and check then throws.
     */
    fun click(activity: Activity, id: Int) = check(activity.findViewById<android.view.View>(id).performClick())

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
