/*
 * Checks that request parameters leave encrypted yet reach the server intact, and how the
 * encrypted names are built.
 */
package org.belvonix.ting37.pro

import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.post
import org.belvonix.ting37.pro.bas.helper.ParamDecrypt
import org.belvonix.ting37.pro.joint.GameApiBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkTest : SdkTestBase() {

    @Test
    fun paramsReachTheServerOnlyEncryptedAndAreReadBackRight() {
        // Each round sends a new probe. The server must read it back along with aps set to the
        // game id, and see no action, key or game name.
        repeat(4) {
            var answered = false
            post("/gameApi").addParam("probe", "Zq9-$it").asyncObj(clazz = ModulesClazz(GameApiBean::class.java)) {
                answered = it.data != null
            }
            await { answered }
            val read = server.received.first()
            assertEquals("Zq9-$it", read["probe"])
            assertEquals("1001", read["aps"])
            assertTrue(listOf("action", "key", "game").none { k -> read.containsKey(k) })
        }

        val sent = ParamDecrypt().onEncrypt("/gameApi", mapOf("probe" to "Zq9-secret"))
        val collected = java.lang.ref.WeakReference(Any())
        while (collected.get() != null) System.gc()
        assertTrue(sent.values.none { it.toString().contains("Zq9") })
        val tags = sent.mapKeys { (k, _) ->
            val letters = k.removePrefix("1001").dropLast(1)
            letters[letters.length - 1 - k.last().digitToInt()]
        }
        assertEquals(setOf('g', 's', 'd'), tags.keys)
        assertEquals("1001", tags['g'])
        assertEquals(32, tags['s'].toString().length)
    }
}
