/*
 * Holds game configuration that Gson deserializes, with each field bound to its JSON key by
 * SerializedName and absent keys left at their defaults. Callers read menu buttons through
 * getButtonConfigLs and the tourist switch through isTouristEnabled.
 */
package org.belvonix.ting37.pro.bas.helper

import com.google.gson.annotations.SerializedName

data class GameConfigBean(
        @SerializedName("gameBackground") var gameBackground: String? = null,
        @SerializedName("companyInformation") val companyInformation: String? = null,
        @SerializedName("sdkBackGround") var sdkBackGround: String? = null,
        @SerializedName("gamePackageDes") val gamePackageDes: String? = null,
        @SerializedName("googlePayNews") val googlePayNews: Int = 0,
        @SerializedName("isTourist") val isTourist: Int = 0,//是否开启游客功能,1是开启，0是不开启
        @SerializedName("rolErrorCcontent") var roleErrorContent: String? = null,
        @SerializedName("menu") var menuConfigLs: List<MenuButtonConfig>? = null
) {


    /**
     * Falls back to a fixed default of five entries only when the JSON had no menu; an empty
     * parsed list is returned as is, not replaced.
     */
    fun getButtonConfigLs(): List<MenuButtonConfig> {
        return menuConfigLs
                ?: listOf(MenuButtonConfig(1), MenuButtonConfig(2), MenuButtonConfig(3), MenuButtonConfig(100, -1), MenuButtonConfig(4))
    }

    val isTouristEnabled
        get() = isTourist == 1
}
