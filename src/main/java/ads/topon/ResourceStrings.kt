package ads.topon

import android.content.Context
import android.content.res.Resources

import com.ixtafen.ads.R

/**
 * Reads string resources by name; returns an empty string when no such resource exists.
 */
class ResourceStrings(context: Context) {
    private val resources = context.resources
    /**
     * Names are looked up in the package that owns this R class.
     */
    private val packageName = resources.getResourcePackageName(R.string.dummy_string)

    fun getStringByName(name: String): String {
        val resId = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 when nothing matches.
        return if (resId == 0) "" else resources.getString(resId)
    }
}
