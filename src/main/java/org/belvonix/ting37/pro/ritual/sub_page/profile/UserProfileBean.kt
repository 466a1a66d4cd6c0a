/*
 * Gson models for the user centre's answer, where every field may be null. toMap flattens a row
 * into strings, turning null into "" and leaving out images and url; a row with only an id gives
 * four entries, three of them empty.
 */
package org.belvonix.ting37.pro.ritual.sub_page.profile

import com.google.gson.annotations.SerializedName

/**
 * The user centre's answer: the user's name and the profile rows.
 */
class UserProfileBean(
    @SerializedName("name") val name: String? = null,
    @SerializedName("list") val list: MutableList<UserProfileFun>? = null
)

/**
 * A profile row: what it shows, and the page or address it opens.
 */
class UserProfileFun(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("images") val images: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("type") val type: String? = null
) {
    fun toMap(): Map<String, String> = mapOf("id" to id.orEmpty(), "name" to name.orEmpty(),
        "description" to description.orEmpty(), "type" to type.orEmpty())
}
