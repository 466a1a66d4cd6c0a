// Stand-in for the game's server (a plain replacement, not the real one): an HTTP server on 127.0.0.1 that
// reads the params the SDK sends (g, s and d: d decrypted with the key and iv rule of the SDK's ApiCrypter,
// s checked against the values) and answers each path the SDK posts to from what it receives.
package com.example.game.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.TreeMap
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class GameServer(private val gameId: String, private val gameKey: String) {
    class User(val userid: String, var token: String, val nickname: String, @Transient val password: String = "")

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val users = mutableListOf<User>()
    private val accounts = mutableMapOf<String, User>()
    private val roles = mutableMapOf<String, Map<String, String>>()

    /** Each request's params as the server read them, last first. */
    val received = mutableListOf<Map<String, String>>()

    val address get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply {
        server.createContext("/") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = if (path in pages) page(path) else try {
            answer(path, read(path, exchange.requestBody.readBytes().decodeToString()))
        } catch (e: Exception) {
            failure(e.message ?: "bad request")
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun page(path: String) = "<html><body><h1>${pages[path]}</h1><p>game $gameId</p></body></html>"

    private fun read(path: String, form: String): Map<String, String> {
        val sent = form.split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        fun param(tag: String) = sent.entries.first { (k, _) ->
            val middle = k.removePrefix(gameId).dropLast(1)
            val at = k.last().digitToInt()
            k.startsWith(gameId) && at < middle.length && middle[middle.length - 1 - at].toString() == tag
        }.value
        require(param("g") == gameId) { "unknown game" }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(md5(gameKey).toByteArray(), "AES"),
            IvParameterSpec(md5(gameId).substring(5, 24).toByteArray().copyOf(16)))
        @Suppress("UNCHECKED_CAST")
        val params = Gson().fromJson(String(cipher.doFinal(Base64.getDecoder().decode(param("d")))), Map::class.java)
            .mapValues { it.value.toString() } as Map<String, String>
        val ascending = params.getValue("rand").toInt() % 2 == 0
        val signed = TreeMap<String, String>(if (ascending) naturalOrder() else reverseOrder())
        signed.putAll(params + mapOf("action" to path, "key" to gameKey, "game" to gameId))
        listOf("uid", "token").forEach { signed.putIfAbsent(it, "null") }
        val sign = md5(Base64.getEncoder().encodeToString(signed.values.joinToString("").toByteArray()))
        require(sign == param("s")) { "bad sign" }
        received.add(0, params)
        return params
    }

    private fun answer(path: String, p: Map<String, String>): String = when (path) {
        "/gameApi" -> success(mapOf("protocol" to "Game $gameId user agreement\\nPlease read it before you play.",
            "config" to mapOf("isTourist" to 1, "rolErrorCcontent" to "No role in game $gameId yet")))
        "/tourist" -> success(newUser("tourist"))
        "/auth" -> {
            val account = p["account"].orEmpty()
            val user = accounts.getOrPut(account) { newUser(account, p["password"].orEmpty()) }
            if (user.password != p["password"]) failure("Wrong password for $account") else success(renew(user))
        }
        "/authorize" -> user(p)?.let { success(renew(it)) } ?: failure("Login expired, please log in again")
        "/loginthird" -> {
            val openId = p["login_type"] + ":" + p["openid_login_type"]
            success(renew(accounts.getOrPut(openId) { newUser(p["nickname"].orEmpty()) }))
        }
        "/userMainCenter" -> user(p)?.let { success(profile(it)) } ?: failure("Login expired, please log in again")
        "/role" -> user(p)?.let {
            roles[it.userid] = p.filterKeys { k -> k in listOf("name", "server", "level", "gid", "area", "state") }
            success(roles[it.userid])
        } ?: failure("Login expired, please log in again")
        else -> failure("Unknown path $path")
    }

    private fun user(p: Map<String, String>) = users.firstOrNull { it.userid == p["uid"] && it.token == p["token"] }

    private fun newUser(nickname: String, password: String = "") =
        User((100000 + users.size).toString(), "", nickname, password).also { users.add(it); renew(it) }

    private fun renew(user: User) = user.apply { token = UUID.randomUUID().toString() }

    private fun profile(user: User) = mapOf("name" to user.nickname, "list" to listOf(
        row("1", user.nickname, "Account"), row("2", "", "Password"), row("3", "", "Bind account"),
        row("4", "", "My issues"), row("5", "", "Clear cache"), row("8", "", "My role"),
        row("6", "", "Notice", "webview", "$address/notice"), row("7", "", "Forum", "web", "$address/forum"),
        row("9", "", "Coming soon", "web")))

    private fun row(id: String, description: String, name: String, type: String = "", url: String = "") =
        mapOf("id" to id, "name" to name, "description" to description, "images" to "", "type" to type, "url" to url)

    private fun success(data: Any?) = Gson().toJson(mapOf("state" to 1, "msg" to "ok", "data" to data))

    private fun failure(msg: String) = Gson().toJson(mapOf("state" to 0, "msg" to msg))

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private companion object {
        val pages = mapOf("/policy" to "Privacy policy", "/service" to "Service terms", "/register" to "Registration",
            "/notice" to "Notice", "/forum" to "Forum")
    }
}
