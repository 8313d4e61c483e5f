/*
 * Declares a single lookup that returns an online parameter string for a given key.
 */
package app.online.config

interface OnlineParamProvider {

    fun getOnlineParam(key: String): String
}
