/*
 * Parses the config's JSON object into an id-to-package map and looks packages up by id; a
 * missing, empty or unparsable value makes getInfo return null.
 */
package com.dallevan.quiz.brain.out.info

import com.ixtafen.lib.config.ConfigLoader
import nativead.manager.GsonHolder

/**
 * The game's message ids mapped to the packages their store pages show, from the config key
 * "game_msg_info" ({"<id>": "<package>", ...}).
 */
class GameMsgInfo(private val packages: Map<String, String>) {
    /**
     * An unknown id gives null.
     */
    fun findPackage(id: String?): String? = packages[id]

    companion object {
        @JvmStatic
        fun getInfo(): GameMsgInfo? {
            val json = ConfigLoader.getString("game_msg_info", null)
            // An absent key reads as null, so both absent and empty values return null here.
            if (json.isNullOrEmpty()) return null
            return try {
                @Suppress("UNCHECKED_CAST")
                GameMsgInfo(GsonHolder.getGson().fromJson(json, Map::class.java) as Map<String, String>)
            } catch (e: Exception) {
                null
            }
        }
    }
}
