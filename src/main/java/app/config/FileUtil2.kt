package app.config

import java.io.File
import java.io.IOException

object FileUtil2 {
    /** The file's text, or null when it cannot be read. */
    fun readText(file: File): String? = try {
        file.readText()
    } catch (e: IOException) {
        null
    }
}
