/*
 * Lazily creates one shared holder whose mutable config stays null until a caller assigns it.
 */
package org.belvonix.ting37.pro.bas.helper

class GameConfigHolder private constructor() {
    var config: GameConfigBean? = null

    companion object {
        private var mHolder: GameConfigHolder? = null

        val instance: GameConfigHolder
            get() = mHolder ?: GameConfigHolder().also { mHolder = it }
    }
}
