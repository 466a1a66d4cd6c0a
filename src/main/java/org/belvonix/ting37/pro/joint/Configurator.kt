/*
 * Gathers the settings the SDK reads: the game id from Possess, and the game's config.
 * KKThreadProxy stores that config both here, as the whole answer in gameApiUrl, and in
 * GameConfigHolder, which gameBackground reads afresh on every access.
 */
package org.belvonix.ting37.pro.joint

import com.google.gson.annotations.SerializedName
import org.belvonix.ting37.pro.bas.helper.GameConfigBean
import org.belvonix.ting37.pro.bas.helper.GameConfigHolder
import org.belvonix.ting37.pro.bas.possess.Possess

/**
 * The game's settings: its id, and the config that its server answers (null until fetched).
 */
class Configurator {

    /**
     * Non-null marks the config as fetched, and AuthViewPanel checks this to decide whether to
     * wait for the GameApi callback.
     */
    var gameApiUrl: GameApiBean? = null

    val gameBackground: GameConfigBean?
        get() = GameConfigHolder.instance.config

    fun getGameId(): String? = Possess.getInstance().gameId
}

/**
 * The game's config answer: the consent text and the game's config.
 */
class GameApiBean(
    @SerializedName("protocol") val protocol: String? = null,
    @SerializedName("config") val config: GameConfigBean? = null
)
