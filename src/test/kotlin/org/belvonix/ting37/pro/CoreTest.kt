/*
 * Robolectric tests across the SDK's core helpers, all run on SdkTestBase's game activity with its
 * test server and the listener answers it records. They cover the role report and how it ties to
 * login, the local message store, the device id, the phone check and country code, pinyin
 * conversion, file logging and the channel flag. They also cover the status-bar helper on real
 * activities, adapter observers, and network image loading and caching. Several cases wait with
 * await and then idle the main looper, because the helpers answer on other threads and post their
 * results back.
 */
package org.belvonix.ting37.pro

import android.database.DataSetObserver
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.example.analytics.Analytics
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import java.util.Locale
import org.belvonix.ting37.pro.bas.helper.ImgLoaderCallback
import org.belvonix.ting37.pro.bas.helper.MD5Util
import org.belvonix.ting37.pro.bas.helper.StatusBarUtil
import org.belvonix.ting37.pro.bas.helper.getImageFromCache
import org.belvonix.ting37.pro.bas.helper.netUrl
import org.belvonix.ting37.pro.bas.helper.netUrlNor
import org.belvonix.ting37.pro.bas.helper.netVideoUrl
import org.belvonix.ting37.pro.bas.helper.onCacheImg
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.bas.widgets.xview.adapter.XBaseAdapter
import org.belvonix.ting37.pro.domus.data_base.LitePalHelper
import org.belvonix.ting37.pro.enroll.EnterActivity
import org.belvonix.ting37.pro.footing.GamePartDelegate
import org.belvonix.ting37.pro.footing.UpLoadPartBean
import org.belvonix.ting37.pro.helper.HttpImpl
import org.belvonix.ting37.pro.helper.KKUtil
import org.belvonix.ting37.pro.helper.LogUtils
import org.belvonix.ting37.pro.helper.PinyinConverter
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.belvonix.ting37.pro.ritual.sub_page.service.sub_page.on_line.msg_list.bean.OnLineImageMsgBean
import org.belvonix.ting37.pro.ritual.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import org.belvonix.ting37.pro.ritual.sub_page.service.sub_page.on_line.msg_list.bean.OnLineTextMsgBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CoreTest : SdkTestBase() {

    /**
     * Builds the same role with the given level, applies a state step such as createRole, submits
     * it, and waits until the server has one more request. The short sleep and the main-looper
     * idle then let work posted after the answer finish before the test reads any state.
     */
    private fun report(state: UpLoadPartBean.() -> UpLoadPartBean, level: String) {
        val sent = server.received.size
        UpLoadPartBean().setName("Hero").setServer("7").setLevel(level).setGid("g9").setArea("S7").state().submitting(game)
        await { server.received.size > sent }
        Thread.sleep(100)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun roleReportOpensTheLoginWhenLoggedOutElseKeepsAndSendsTheRole() {
        // The listener is registered through login first. The started login screen is then
        // cleared, so that open later finds the one the role report starts.
        LeiTing37PlayerSdk.login(game, listener)
        shadowOf(game).clearNextStartedActivities()
        UpLoadPartBean().setName("Hero").createRole().submitting(game)
        val screen = open(game, EnterActivity::class.java).get()
        // While logged out, the report only opens the login, and nothing carrying a state reached
        // the server.
        assertTrue(server.received.none { it.containsKey("state") })

        logIn(screen = screen)
        // The listener heard the saved user's JSON, which contains its userid.
        assertTrue(heard.first().contains(AuthInfo.getLogInUser()!!.userid!!))
        // Events are cleared after the login, so only the role reports are counted.
        Analytics.events.clear()
        report({ createRole() }, "3")
        // The server receives the report's fields as set, plus state 1 for createRole.
        assertEquals(mapOf("name" to "Hero", "server" to "7", "level" to "3", "gid" to "g9", "area" to "S7", "state" to "1"),
            server.received.first().filterKeys { it in listOf("name", "server", "level", "gid", "area", "state") })
        // The role record renames fields: area S7 becomes server, server 7 becomes serverId, and
        // name becomes roleName.
        assertEquals(mapOf("gid" to "g9", "roleName" to "Hero", "level" to "3", "server" to "S7", "serverId" to "7"),
            GamePartDelegate.instance.roleInfo())
        report({ upLoad() }, "12")
        report({ logIn() }, "Lv12")
        // Three reports (createRole, upLoad and logIn) leave only these two events.
        assertEquals(listOf("create_role", "role_level"), Analytics.events)
    }

    @Test
    fun messageStoreKeepsOneRowPerIdAndRebuildsEachKind() {
        // The second save under the same key replaces the first, so "old" is gone and both kinds
        // come back in order as their own classes.
        val helper = LitePalHelper.withLitePalHelper()
        helper.saveOnLineMsg("chat", listOf(OnLineTextMsgBean("old")))
        helper.saveOnLineMsg("chat", listOf(OnLineTextMsgBean("hi"), OnLineImageMsgBean("a.png")))
        var found: List<OnLineMsgBean>? = null
        helper.findOnLineMsg("chat") { found = it }
        await { found != null }
        assertEquals("hi", (found!![0] as OnLineTextMsgBean).text)
        assertEquals("a.png", (found!![1] as OnLineImageMsgBean).image)
        found = null
        // An unknown key answers an empty list, not null, which is why the wait for a non-null
        // result still ends.
        helper.findOnLineMsg("nobody") { found = it }
        await { found != null }
        assertEquals(emptyList<OnLineMsgBean>(), found)
    }

    @Test
    fun deviceIdPhoneCountryAndCrashRecord() {
        Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // The device id is the MD5 of ANDROID_ID and is kept after the first read, so a changed
        // ANDROID_ID still gives the first answer.
        assertEquals(MD5Util.toMd5("a1b2c3"), KKUtil.getUUID(game))
        Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, "other")
        assertEquals(MD5Util.toMd5("a1b2c3"), KKUtil.getUUID(game))
        // Clearing AuthInfo.uuid forces a fresh read. With KKUtil.NORMAL_ANDROID_ID the id made
        // then comes back unchanged even after uuid is cleared again.
        AuthInfo.uuid = null
        Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, KKUtil.NORMAL_ANDROID_ID)
        val random = KKUtil.getUUID(game)
        AuthInfo.uuid = null
        assertEquals(random, KKUtil.getUUID(game))

        // The two numbers differ only in their second digit: 13812345678 passes and 12812345678
        // fails.
        assertTrue(KKUtil.checkMobile("13812345678"))
        assertFalse(KKUtil.checkMobile("12812345678"))
        com.blankj.utilcode.util.LanguageUtils.applyLanguage(Locale.CHINA)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val china = KKUtil.createCurrentCountryCode()
        // Under the China locale the current country comes out as calling code 86 and short code
        // CN.
        assertEquals("86" to "CN", china.countryCode to china.countryShort)

        // A saved crash text reads back unchanged.
        KKUtil.saveCrash("boom")
        assertEquals("boom", KKUtil.getCrashInfo())
    }

    @Test
    fun pinyinLogsAndChannel() {
        // Chinese text becomes pinyin with tone numbers, Latin text keeps its letters but drops
        // digits and spaces, mixed text is left as it is, and empty stays empty.
        assertEquals("zhong1guo2", PinyinConverter.onConverter("中国"))
        assertEquals("Tom", PinyinConverter.onConverter("Tom 99"))
        assertEquals("中A", PinyinConverter.onConverter("中A"))
        assertEquals("", PinyinConverter.onConverter(""))

        val log = File(game.filesDir, LogUtils.LOG_FILE)
        // Only the first line reaches the log file: the empty message writes no line, and nothing
        // is written while mLogB is false. mLogB is then restored so that later tests still log.
        LogUtils.d("first")
        LogUtils.e("")
        LogUtils.mLogB = false
        LogUtils.i("hidden")
        LogUtils.mLogB = true
        assertEquals(listOf("first"), log.readLines())

        // isAndroidChannel follows the LET_TING_CHANNEL meta-data, so setting it in the shadow
        // package info flips the answer without a new HttpImpl.
        assertFalse(HttpImpl.getInstance().isAndroidChannel)
        shadowOf(game.packageManager).getInternalMutablePackageInfo(game.packageName).applicationInfo!!.metaData =
            android.os.Bundle().apply { putString("LET_TING_CHANNEL", "android") }
        assertTrue(HttpImpl.getInstance().isAndroidChannel)
        assertFalse(HttpImpl.getInstance().isGoogleChannel)
    }

    @Test
    fun statusBarOnARealActivity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // One builder chain sets a red status bar with dark icons, so the decor flags hold
        // layout-fullscreen and layout-stable plus the light-status-bar flag.
        StatusBarUtil.with(activity).setColor(Color.RED).setStatusBarFontColorDark(true).clearActionBarShadow().init()
        assertEquals(Color.RED, activity.window.statusBarColor)
        val laidOutFullScreen = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        assertEquals(laidOutFullScreen or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.window.decorView.systemUiVisibility)
        // With setIsActionBar the light flag goes away, leaving only the two layout flags.
        StatusBarUtil.with(activity).setIsActionBar(true).init()
        assertEquals(laidOutFullScreen, activity.window.decorView.systemUiVisibility)
        StatusBarUtil.with(activity).setTransparent(activity)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        StatusBarUtil.with(activity).setLightMode(activity)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        StatusBarUtil.with(activity).setDarkMode(activity)
        // setDarkMode leaves only the fullscreen layout flag.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, activity.window.decorView.systemUiVisibility)

        val drawer = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content = View(drawer).apply { id = 42 }
        drawer.setContentView(DrawerLayout(drawer).apply { addView(content) })
        // For a DrawerLayout, the helper moves the content view with id 42 into a LinearLayout.
        StatusBarUtil.with(drawer).setDrawerLayoutContentId(true, 42).setDrawable(ColorDrawable(Color.BLUE)).init()
        assertTrue(content.parent is android.widget.LinearLayout)
        // These two calls are only run and not checked, so they pass as long as they do not throw.
        StatusBarUtil.with(drawer).translucentStatusBar(drawer)
        StatusBarUtil.with(drawer).setStatusTransparent(drawer)
    }

    @Test
    fun adapterObserversAreToldAndMisuseIsOnlyLogged() {
        var changes = 0
        val adapter = object : XBaseAdapter() {
            override fun getCount() = 0
            override fun getView(position: Int, parent: ViewGroup?) = View(game)
        }
        val observer = object : DataSetObserver() { override fun onChanged() { changes++ } }
        // Registering the same observer twice and removing one that was never registered are both
        // only logged, so notify reaches the observer once.
        adapter.registerDataSetObserver(observer)
        adapter.registerDataSetObserver(observer)
        adapter.unregisterDataSetObserver(object : DataSetObserver() {})
        adapter.notifyDataSetChanged()
        assertEquals(1, changes)
    }

    @Test
    fun networkImagesShowThePlaceholderReportFailuresAndCacheImages() {
        val view = ImageView(game)
        // An empty address shows the placeholder resource at once.
        view.netUrl("", android.R.drawable.ic_delete)
        assertEquals(android.R.drawable.ic_delete, shadowOf(view.drawable).createdFromResId)

        var error: Exception? = null
        val drawee = SimpleDraweeView(game)
        // A file missing on the test server must reach onError once the drawee is attached and
        // visible.
        drawee.netUrl("${server.address}/missing.png", android.R.drawable.ic_delete, object : ImgLoaderCallback {
            override fun onSuccess() {}
            override fun onError(exception: Exception) { error = exception }
        })
        game.setContentView(drawee)
        drawee.drawable.setVisible(true, false)
        await { error != null }

        val video = SimpleDraweeView(game).apply { netVideoUrl("${server.address}/v.jpg") }
        val none = SimpleDraweeView(game).apply { netUrlNor("") }
        // A video frame address gets a controller, while an empty address does not.
        assertTrue(video.hasController() && !none.hasController())

        val png = File(game.cacheDir, "red.png")
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val url = png.toURI().toString()
        // Before caching, the cache answers a ColorDrawable for the address. After onCacheImg
        // stores the image, that answer changes and ABuff reports a non-zero size.
        assertTrue(getImageFromCache(url) is ColorDrawable)
        onCacheImg(url)
        await { getImageFromCache(url) !is ColorDrawable }
        assertNotEquals(0L, org.belvonix.ting37.pro.bas.helper.buff.ABuff.get().cacheSize())
    }
}
