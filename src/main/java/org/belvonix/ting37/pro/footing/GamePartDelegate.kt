/*
 * Holds one shared role record that role reports fill key by key and that RoleInfoPop lists. Each
 * setter overwrites only its own key and turns null into an empty string, and the linked map keeps
 * keys in first-set order.
 */
package org.belvonix.ting37.pro.footing

/**
 * The game's current role, as the last role report gave it.
 */
class GamePartDelegate private constructor() {

    private val role = linkedMapOf<String, String>()

    fun roleInfoGid(gid: String?) {
        role["gid"] = gid.orEmpty()
    }

    fun roleInfoRoleName(name: String?) {
        role["roleName"] = name.orEmpty()
    }

    fun roleInfoLevel(level: String?) {
        role["level"] = level.orEmpty()
    }

    fun roleInfoServer(server: String?) {
        role["server"] = server.orEmpty()
    }

    fun roleInfoServerId(serverId: String?) {
        role["serverId"] = serverId.orEmpty()
    }

    /**
     * The live map is returned, not a copy, so a reader sees later reports.
     */
    fun roleInfo(): Map<String, String> = role

    companion object {
        @JvmStatic
        val instance = GamePartDelegate()
    }
}
