// Part of the remote-config stand-ins (Firebase Remote Config, Umeng cconfig, YF cconfig): what
// their services would send, read from the JSON object in the file that the system property
// "standin.remote_config" names (no property: no values).
package standin;

import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RemoteValues {
    private RemoteValues() {
    }

    public static Map<String, String> fetch(String service) throws IOException, org.json.JSONException {
        Map<String, String> values = new HashMap<>();
        String file = System.getProperty("standin.remote_config");
        if (file != null) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key).toString());
            }
        }
        Log.i(service, "fetched " + values.keySet());
        return values;
    }
}
