/*
 * Exercises the user centre, RitualActivity, after a login: its profile rows, the pages and
 * actions behind them, and how load failures appear. openCentre() asks the SDK to open the centre
 * and keeps that screen in centre. rows() reads the loaded UserProfileFun items back from the list
 * adapter, and tap() clicks a row by its id. Errors shown inside mLoading rather than as toasts
 * are read with toastlessError().
 */
package org.belvonix.ting37.pro

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.belvonix.ting37.pro.bas.helper.GameConfigBean
import org.belvonix.ting37.pro.bas.helper.MenuButtonConfig
import org.belvonix.ting37.pro.bas.helper.buff.ABuff
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.model.AuthUser
import org.belvonix.ting37.pro.footing.GamePartDelegate
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.belvonix.ting37.pro.ritual.RitualActivity
import org.belvonix.ting37.pro.ritual.sub_page.profile.ProfileFragment
import org.belvonix.ting37.pro.ritual.sub_page.profile.RoleInfoPop
import org.belvonix.ting37.pro.ritual.sub_page.profile.UserProfileFun
import org.belvonix.ting37.pro.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : SdkTestBase() {

    private lateinit var centre: RitualActivity
    /**
     * Looked up on every use, so it always follows the current centre.
     */
    private val list get() = centre.findViewById<ListView>(R.id.mListView)

    private fun openCentre(): RitualActivity {
        LeiTing37PlayerSdk.userCenter(game)
        return open(game, RitualActivity::class.java).get().also { centre = it }
    }

    /**
     * Header items are not UserProfileFun, so mapNotNull drops them and these indexes count rows
     * only.
     */
    private fun rows(): List<UserProfileFun> = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? UserProfileFun }

    private fun loaded() = openCentre().also { await { rows().isNotEmpty() } }

    private fun tap(rowId: String) {
        // Adds the header count to turn a row index into an adapter position; an unknown id gives
        // -1 plus that count. The looper is idled so the click's work runs before returning.
        val at = rows().indexOfFirst { it.id == rowId } + list.headerViewsCount
        list.performItemClick(list.adapter.getView(at, null, list), at, at.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Title of the topmost fragment, which is the last one the manager holds.
     */
    private fun topTitle() = centre.supportFragmentManager.fragments.last().requireView()
        .findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun profileRowsOpenTheirPagesAndBackRefreshes() {
        logIn()
        loaded()
        // Row 8 sits between 5 and 6. In the header-free adapter the first row shows mLine and
        // hides mZone, while the ninth, the last row, shows mZone.
        assertEquals(listOf("1", "2", "3", "4", "5", "8", "6", "7", "9"), rows().map { it.id })
        assertEquals("hero", centre.findViewById<TextView>(R.id.mName).text.toString())
        val rowsAdapter = (list.adapter as android.widget.HeaderViewListAdapter).wrappedAdapter
        val item = rowsAdapter.getView(0, null, list)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.mLine).visibility)
        assertEquals(View.GONE, item.findViewById<View>(R.id.mZone).visibility)
        assertEquals(View.VISIBLE, rowsAdapter.getView(8, null, list).findViewById<View>(R.id.mZone).visibility)

        val titles = listOf("1" to "Account", "2" to game.getString(R.string.let_ting_str_password_setting),
            "3" to game.getString(R.string.let_ting_str_account_band), "4" to game.getString(R.string.let_ting_m_on_line_issue))
        for ((id, title) in titles) {
            // Each of the first four rows opens a titled page. Pressing back must send a new
            // request, which shows as the received count growing.
            val requests = server.received.size
            tap(id)
            assertEquals(title, topTitle())
            centre.onBackPressedSupport()
            await { server.received.size > requests }
        }
        centre.findViewById<View>(R.id.btn_sys_msg).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(game.getString(R.string.let_ting_str_sys_msg), topTitle())
    }

    @Test
    fun clearingTheCacheReloadsWithALowerSize() {
        logIn()
        // A 50,000-character entry makes the cache non-empty before loading. Tapping row 5 empties
        // the cache and changes that row's description.
        ABuff.get().put("big", "x".repeat(50_000))
        loaded()
        val before = rows().first { it.id == "5" }.description
        tap("5")
        await { rows().firstOrNull { it.id == "5" }?.description != before }
        assertEquals(0L, ABuff.get().cacheSize())
    }

    @Test
    fun roleRowShowsTheRoleOnceOrTheConfigsHint() {
        logIn()
        loaded()
        // With no role info, tapping the row only shows the hint toast. Once a name is set, two
        // taps still leave a single RoleInfoPop.
        GamePartDelegate.instance.roleInfo().let { (it as MutableMap).clear() }
        tap("8")
        assertEquals("No role in game 1001 yet", toast())

        GamePartDelegate.instance.roleInfoRoleName("Hero")
        tap("8")
        tap("8")
        val content = centre.findViewById<ViewGroupAlias>(android.R.id.content)
        val pops = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<RoleInfoPop>()
        assertEquals(1, pops.size)
        assertEquals("My role", pops[0].findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(pops[0].findViewById<TextView>(R.id.tv_content).text.contains("Hero"))
    }

    @Test
    fun webRowsOpenInTheAppOrABrowserAndAnEmptyOrNullUrlDoesNothing() {
        logIn()
        loaded()
        // Row 6 opens in WebViewActivity with its id and name in the url query.
        tap("6")
        val page = shadowOf(centre).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("url")!!.startsWith(server.address + "/notice?id=6&name=Notice"))

        // Row 9 starts nothing as loaded, and neither does a web row with no url put in its place.
        tap("9")
        assertEquals(null, shadowOf(centre).nextStartedActivity)
        centre.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().mList
            .let { it[it.indexOfFirst { row -> row.id == "9" }] = UserProfileFun("9", type = "web") }
        tap("9")
        assertEquals(null, shadowOf(centre).nextStartedActivity)
        // Row 7 needs an outside browser. With nothing that can view http it shows the url-error
        // toast; once an http ACTION_VIEW filter is registered, it starts a view intent.
        tap("7")
        assertEquals(game.getString(R.string.lei_ting_url_error_and_retry_hint), toast())

        shadowOf(centre.packageManager).addActivityIfNotPresent(android.content.ComponentName("browser", "Browser"))
        shadowOf(centre.packageManager).addIntentFilterForActivity(android.content.ComponentName("browser", "Browser"),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        tap("7")
        assertEquals(Intent.ACTION_VIEW, shadowOf(centre).nextStartedActivity.action)
    }

    @Test
    fun failuresShowTheErrorOnlyBeforeAnyData() {
        logIn()
        val user = AuthInfo.getLogInUser()!!
        // A stale token makes the load fail with the list hidden and the expiry message in
        // mLoading. With the real user back and the server stopped, the no-network text shows
        // instead.
        AuthInfo.saveLogInUser(AuthUser(user.userid, "stale"))
        openCentre()
        await { centre.findViewById<View>(R.id.mListView).visibility != View.VISIBLE && toastlessError() == "Login expired, please log in again" }

        AuthInfo.saveLogInUser(user)
        server.stop()
        openCentre()
        await { toastlessError() == game.getString(R.string.let_ting_str_not_network) }
    }

    @Test
    fun aLaterFailureKeepsTheRows() {
        logIn()
        loaded()
        server.stop()
        // A failed reload after the rows have loaded keeps all nine rows visible. The sleep gives
        // the failing request real time before the looper is idled.
        tap("5")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9, rows().size)
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun menuDefaultsWhenTheConfigHasNone() {
        // With no menuConfigLs the config falls back to five buttons, one of them 100 with -1. A
        // given list replaces them entirely, and isTourist = 2 does not enable the tourist login.
        assertEquals(listOf(MenuButtonConfig(1), MenuButtonConfig(2), MenuButtonConfig(3), MenuButtonConfig(100, -1),
            MenuButtonConfig(4)), GameConfigBean().getButtonConfigLs())
        assertEquals(listOf(MenuButtonConfig(7)), GameConfigBean(menuConfigLs = listOf(MenuButtonConfig(7))).getButtonConfigLs())
        assertFalse(GameConfigBean(isTourist = 2).isTouristEnabled)
    }

    /**
     * Text of the first visible TextView directly inside mLoading, or null when none is visible.
     */
    private fun toastlessError(): String? {
        val layout = centre.findViewById<ViewGroupAlias>(R.id.mLoading)
        return (0 until layout.childCount).map { layout.getChildAt(it) }
            .filterIsInstance<TextView>().firstOrNull { it.visibility == View.VISIBLE }?.text?.toString()
    }
}

private typealias ViewGroupAlias = android.view.ViewGroup
