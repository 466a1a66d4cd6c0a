/*
 * Is the entry point a game calls. init stores the application context and sets up the shared
 * helpers, login and userCenter open the SDK's screens through one UserEvent, and the @JvmStatic
 * functions give Java callers the same state. init must run first, since context fails until
 * mContext has been set.
 */
package org.belvonix.ting37.pro.joint

import android.app.Activity
import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.example.game.network.fuel_helper.FuelHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import org.belvonix.ting37.pro.bas.helper.ParamDecrypt
import org.belvonix.ting37.pro.bas.possess.Possess
import org.belvonix.ting37.pro.ritual.RitualActivity

/**
 * What a game calls: init once with its context, game id, game key and the server's address, then login.
 */
object LeiTing37PlayerSdk {

    private var mContext: Context? = null

    /**
     * The JvmName renames keep these property getters from clashing on the JVM with the explicit
     * getContext and getConfigurator functions below.
     */
    @get:JvmName("sdkContext")
    val context: Context
        get() = mContext!!

    @get:JvmName("sdkConfigurator")
    val configurator = Configurator()

    /**
     * One UserEvent for the whole process, so the listener given at login is still there for later
     * calls.
     */
    private val mUserEvent = UserEvent()

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getConfigurator(): Configurator = configurator

    @JvmStatic
    fun userEvent(): UserEvent = mUserEvent

    @JvmStatic
    fun init(context: Context, gameId: String, gameKey: String, serverUrl: String) {
        // The application context is kept and not the caller's, so holding it keeps no activity
        // alive; the cast requires applicationContext to be an Application.
        val app = context.applicationContext as Application
        mContext = app
        Utils.init(app)
        Possess.getInstance().init(gameId, gameKey, serverUrl)
        // Requests go to the same server address given to Possess, with onEncrypt taken as a
        // reference bound to one new ParamDecrypt.
        FuelHelper.getInstance().init(serverUrl, ParamDecrypt()::onEncrypt)
        // Fresco is set up only if the game has not already done so, which keeps any setup of the
        // game's own; this setup uses buffer memory and turns native code off.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build(), null, false)
        }
    }

    @JvmStatic
    fun login(activity: Activity, listener: EnrollListener?) {
        mUserEvent.onLogin(activity, listener)
    }

    /** Opens the user centre for the logged-in user; logged out, the login screen opens instead. */
    @JvmStatic
    fun userCenter(activity: Activity) {
        if (mUserEvent.isLogOut()) mUserEvent.onLogin(activity, null) else RitualActivity.entry(activity)
    }
}
