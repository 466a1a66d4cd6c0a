// Stand-in for the game network library (not served by any registry): posts a request's params, encrypted
// by the encrypter the SDK hands in, to the server's base address through Fuel; answers come back on the
// main thread. An answer is {"state": 1, "data": ...} on success, or {"state": 0, "msg": ...} on failure.
package com.example.game.network.fuel_helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.game.network.callback.FuelError
import com.example.game.network.callback.ResultCall
import com.example.game.network.callback.ResultJavaHandlerImp
import com.example.game.network.entiy.ModulesClazz
import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import com.google.gson.JsonObject

class FuelHelper private constructor() {
    var baseUrl = ""
    var encrypter: (String, Map<String, Any?>) -> Map<String, Any?> = { _, p -> p }

    fun init(baseUrl: String, encrypter: (String, Map<String, Any?>) -> Map<String, Any?>) {
        this.baseUrl = baseUrl
        this.encrypter = encrypter
    }

    fun post(path: String) = Request(path)

    companion object {
        private val instance = FuelHelper()
        @JvmStatic fun getInstance() = instance
    }
}

class Request(private val path: String) {
    private val params = linkedMapOf<String, Any?>()
    private val main = Handler(Looper.getMainLooper())

    fun addParam(key: String, value: Any?) = apply { params[key] = value }

    fun addParams(map: Map<*, *>) = apply { map.forEach { (k, v) -> params[k.toString()] = v } }

    /** Raw answer, or the error; [onMain] puts the handler on the main thread. */
    fun asyncJsonString(context: Context?, onMain: Boolean, handler: ResultJavaHandlerImp<String>) {
        val form = FuelHelper.getInstance().encrypter(path, params).map { it.key to it.value }
        Fuel.post(FuelHelper.getInstance().baseUrl + path, form).responseString { _, _, result ->
            val call = Runnable {
                result.fold({ handler.onResultRaw(it) }, { handler.failure(FuelError(it.message ?: "", true)) })
            }
            if (onMain) main.post(call) else call.run()
        }
    }

    fun <T> asyncObj(context: Context? = null, clazz: ModulesClazz<T>, callback: (ResultCall<T>) -> Unit) {
        asyncJsonString(context, true, object : ResultJavaHandlerImp<String>() {
            override fun onResultRaw(s: String) {
                val answer = try { Gson().fromJson(s, JsonObject::class.java) } catch (e: Exception) { null }
                if (answer?.get("state")?.asInt == 1) {
                    callback(ResultCall(Gson().fromJson(answer.get("data"), clazz.clazz), null))
                } else {
                    callback(ResultCall(null, FuelError(answer?.get("msg")?.asString ?: s)))
                }
            }

            override fun failure(e: FuelError) = callback(ResultCall(null, e))
        })
    }
}
