/*
 * Reads a raw resource fully as text; use closes the reader even when reading fails, and only a
 * missing resource turns into null.
 */
package app.policy

import android.content.Context
import android.content.res.Resources

object RawResourceReader {
    /** The raw resource's text, or null when there is no such resource. */
    fun readRaw(context: Context, id: Int): String? = try {
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }
    } catch (e: Resources.NotFoundException) {
        null
    }
}
