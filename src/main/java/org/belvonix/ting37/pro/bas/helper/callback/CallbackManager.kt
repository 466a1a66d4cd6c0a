package org.belvonix.ting37.pro.bas.helper.callback

/**
 * Callbacks by name; a later one under the same name replaces the earlier.
 */
class CallbackManager private constructor() {

    private val callbacks = mutableMapOf<String, () -> Unit>()

    fun addCallback(name: String, callback: () -> Unit) {
        callbacks[name] = callback
    }

    fun callback(name: String) {
        callbacks[name]?.invoke()
    }

    companion object {
        private val instance = CallbackManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
