/*
 * Reads the game's own package data. The channel meta-data is turned into a string whatever its
 * type, so a numeric 101 becomes "101". The version name is read as well.
 */
package org.belvonix.ting37.pro.bas.helper

import android.content.Context
import android.content.pm.PackageManager

object AppInfo {
    /** The channel that the game's manifest names in its meta-data "LET_TING_CHANNEL". */
    @JvmStatic
    fun gameChannel(context: Context): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get("LET_TING_CHANNEL")?.toString()

    /**
     * A package that declares no versionName gives an empty string instead of null.
     */
    @JvmStatic
    fun gameVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
