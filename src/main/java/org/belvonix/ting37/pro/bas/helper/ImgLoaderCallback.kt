/*
 * Reports the result of Fresco loads started by the netUrl extensions.
 */
package org.belvonix.ting37.pro.bas.helper

interface ImgLoaderCallback {
    fun onSuccess()
    fun onError(exception: Exception)
}
