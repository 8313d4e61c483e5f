/*
 * init logs its name under the SdkManager tag. put is the shared writer for JSON fields that never
 * throws.
 */
package support;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** A step of the SDK's start (SdkInitializer), and how the SDK's parts fill their JSON. */
public final class ModuleRegistrar {
    private ModuleRegistrar() {
    }

    public static void init(Context context) {
        Log.i("SdkManager", "ModuleRegistrar");
    }

    /**
     * A JSONException, for example from a non-finite Double, is logged as a warning and the field
     * is left out. In org.json a null value removes the name.
     */
    public static void put(JSONObject data, String name, Object value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            Log.w("SdkManager", "cannot put " + name, e);
        }
    }
}
