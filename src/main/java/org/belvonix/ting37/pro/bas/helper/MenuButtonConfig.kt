package org.belvonix.ting37.pro.bas.helper

import com.google.gson.annotations.SerializedName

/**
 * A button of the user centre's menu: its id, and the number it shows (-1 for none).
 */
data class MenuButtonConfig(
    @SerializedName("id") val id: Int,
    @SerializedName("n") val n: Int = 0
)
