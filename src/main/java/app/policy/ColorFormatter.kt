/*
 * Formats a colour int as "#rrggbb", dropping alpha and left-padding with zeros; for example,
 * 0xFF00FF00 masks to ff00 and becomes "#00ff00".
 */
package app.policy

object ColorFormatter {

    fun toHexColor(color: Int): String {
        val sb = StringBuilder()
        sb.append('#')
        val hex = Integer.toHexString(color and 0x00FFFFFF)
        if (hex.length < 6) {
            val count = 6 - hex.length
            for (i in 0 until count) {
                sb.append(0)
            }
        }
        sb.append(hex)
        return sb.toString()
    }
}
