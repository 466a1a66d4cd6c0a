/*
 * Fetches the game's config from /gameApi and publishes it. On success it stores the config in
 * GameConfigHolder and the whole answer in the Configurator before it fires the GameApi callback,
 * so waiters such as AuthViewPanel's consent popup find a filled Configurator. Only a success
 * changes any state.
 */
package org.belvonix.ting37.pro.net_plan

import android.app.Activity
import com.example.game.network.callback.success
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.post
import org.belvonix.ting37.pro.bas.helper.GameConfigHolder
import org.belvonix.ting37.pro.bas.helper.callback.CallbackManager
import org.belvonix.ting37.pro.joint.GameApiBean
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk

object KKThreadProxy {
    /** Fetches the game's config, keeps it, then fires the "GameApi" callback. */
    @JvmStatic
    fun getGameApi(activity: Activity) {
        post("/gameApi").asyncObj(activity, ModulesClazz(GameApiBean::class.java)) { res ->
            success(res) {
                GameConfigHolder.instance.config = it.config
                LeiTing37PlayerSdk.configurator.gameApiUrl = it
                CallbackManager.getInstance().callback("GameApi")
            }
        }
    }
}
