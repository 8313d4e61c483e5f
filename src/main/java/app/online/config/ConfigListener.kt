/*
 * A single callback with no arguments carries no data, so a listener fetches the params it needs
 * itself.
 */
package app.online.config

/**
 * Told when a config source has loaded new params.
 */
interface ConfigListener {
    fun onChanged()
}
