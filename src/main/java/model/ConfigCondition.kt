package model

/**
 * A condition of the conditional config that this device matched. enableAbTest is true when the
 * condition takes users until requestTime, false when it opens only at requestTime, null when it
 * has no time window.
 */
data class ConfigCondition(
    val id: Int,
    val enableAbTest: Boolean? = null,
    val requestTime: Long = 0,
    val properties: HashMap<String, String>? = null,
)
