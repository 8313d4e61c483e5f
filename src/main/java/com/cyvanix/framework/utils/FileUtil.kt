/*
 * Small file helpers: folder creation that reads a trailing separator as naming a folder, and a
 * text read that maps IOException to null.
 */
package com.cyvanix.framework.utils

import java.io.File
import java.io.IOException

object FileUtil {
    /**
     * Creates the folders that path lies in: a path ending with a separator is itself a folder,
     * any other path names a file, whose parent folders are created.
     */
    @JvmStatic
    fun createFolder(path: String): Boolean {
        // e.g. a/b/c.png creates a/b, and a/b/ creates a/b itself; a bare file name has no parent
        // folder, so it returns false.
        val folder = if (path.endsWith(File.separator)) File(path) else File(path).parentFile ?: return false
        return folder.isDirectory || folder.mkdirs()
    }

    /** The file's text, or null when it cannot be read. */
    fun readText(file: File): String? = try {
        file.readText()
    } catch (e: IOException) {
        null
    }
}
