/*
 * Runs the example game's start, SDK init then login, and checks that the login screen arrives
 * with the server's config. The test then renders that screen to a PNG file.
 */
package org.belvonix.ting37.pro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.belvonix.ting37.pro.bas.helper.GameConfigHolder
import org.belvonix.ting37.pro.enroll.EnterActivity
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The example game's start: init, login, the login screen with its config; a picture of it in target/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest : SdkTestBase() {

    @Test
    fun loginOpensTheLoginScreenWithTheGamesConfig() {
        // Native graphics mode makes drawing produce real pixels. The xhdpi qualifier doubles dp,
        // so the 360 by 640 dp screen is 720 by 1280 pixels.
        LeiTing37PlayerSdk.login(game, listener)
        val screen = open(game, EnterActivity::class.java).get()
        await { LeiTing37PlayerSdk.configurator.gameApiUrl != null }
        assertEquals(true, GameConfigHolder.instance.config?.isTouristEnabled)
        assertNotNull(screen.findViewById<View>(R.id.et_account))

        val root = screen.window.decorView
        // The bitmap matches the decor view's size, so the whole window is drawn. The path is
        // relative to the working directory, and PNG ignores the quality value.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/login-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
