/*
 * Appends fixed paths to Possess's serverUrl, which is read on each call. Before Possess.init the
 * base is empty, so the result is only "/policy".
 */
package org.belvonix.ting37.pro.bas.possess

/**
 * The web pages that the server serves.
 */
object LetTinyPath {
    @JvmStatic
    fun policyIdeal() = Possess.getInstance().serverUrl + "/policy"

    @JvmStatic
    fun serviceIdeal() = Possess.getInstance().serverUrl + "/service"

    @JvmStatic
    fun registerProtocol() = Possess.getInstance().serverUrl + "/register"
}
