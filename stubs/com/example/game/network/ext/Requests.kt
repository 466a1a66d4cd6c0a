// Stand-in for the game network library (not served by any registry): request builders.
package com.example.game.network.ext

import android.net.Uri
import com.example.game.network.fuel_helper.FuelHelper
import com.example.game.network.fuel_helper.Request

fun post(path: String): Request = FuelHelper.getInstance().post(path)

@JvmName("postPath")
fun String.post(): Request = post(this)

fun String.getReq(): GetReq = GetReq(this)

/** A GET address: the url with its params as the query. */
class GetReq(private val url: String) {
    private val params = linkedMapOf<String, Any?>()

    fun addParams(map: Map<*, *>): GetReq = apply { map.forEach { (k, v) -> params[k.toString()] = v } }

    fun webUrl(): String = Uri.parse(url).buildUpon().apply {
        params.forEach { (k, v) -> appendQueryParameter(k, v?.toString() ?: "") }
    }.build().toString()
}
