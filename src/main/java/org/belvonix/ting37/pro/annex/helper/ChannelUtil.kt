/*
 * Reads the game's channel through AppInfo, and gives null when the manifest sets none.
 */
package org.belvonix.ting37.pro.annex.helper

import android.content.Context
import org.belvonix.ting37.pro.bas.helper.AppInfo

object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String? = AppInfo.gameChannel(context)
}
