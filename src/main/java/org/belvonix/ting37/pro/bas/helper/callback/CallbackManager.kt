/*
 * Named callbacks shared across the SDK. The maps keep insertion order, so callbacks run in the
 * order in which owners first registered.
 */
package org.belvonix.ting37.pro.bas.helper.callback

/**
 * Callbacks by name, one from each owner; a later one from the same owner under the same name replaces the earlier.
 */
class CallbackManager private constructor() {

    private val callbacks = mutableMapOf<String, MutableMap<Any, () -> Unit>>()

    fun addCallback(name: String, owner: Any = name, callback: () -> Unit) {
        callbacks.getOrPut(name) { mutableMapOf() }[owner] = callback
    }

    fun callback(name: String) {
        // Copies the callbacks into a list first, so a callback that registers another during the
        // run does not break the loop. An unknown name does nothing.
        callbacks[name]?.values?.toList()?.forEach { it() }
    }

    companion object {
        private val instance = CallbackManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
