/*
 * createRect builds a rectangle object, and putValue stamps a version string through
 * ModuleRegistrar.put.
 */
package util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import support.ModuleRegistrar;

/** The view measurement's JSON: a rectangle, and the version of the parts that measured it. */
public final class JsonUtil {
    private JsonUtil() {
    }

    /**
     * Example: (10, 20, 300, 250) gives {"x":10,"y":20,"width":300,"height":250}.
     */
    public static JSONObject createRect(int x, int y, int width, int height) {
        JSONObject rect = new JSONObject();
        try {
            rect.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            Log.w("JsonUtil", "cannot write a rectangle", e);
        }
        return rect;
    }

    public static void putValue(JSONObject data, String version) {
        // Goes through ModuleRegistrar.put, so an error is logged rather than thrown and a null
        // version removes the key.
        ModuleRegistrar.put(data, "version", version);
    }
}
