// Stand-in for the feedback service's client (no address for the service exists in this
// program): the feedback types are the JSON list in the file that the system property
// "standin.feedback_types" names ([{"key": "...", "extra": false}, ...]); without it the service
// cannot be reached (IOException). A submitted feedback is kept as a JSON file in the app's
// feedback folder, as the service would receive it, and logged under the tag "Feedback".
package com.ixtafen.feedback.internal;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import region.RegionHelper;

public final class FeedbackApi {
    private FeedbackApi() {
    }

    public static List<FeedbackType> loadTypes(RequestHandle handle, String key) throws IOException {
        String file = System.getProperty("standin.feedback_types");
        if (file == null) throw new IOException("no feedback service");
        List<FeedbackType> types = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                types.add(new FeedbackType(array.getJSONObject(i).getString("key"), array.getJSONObject(i).optBoolean("extra")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Log.i("Feedback", "types for " + key + ": " + types);
        return types;
    }

    public static List<FeedbackType> loadTipTypes(RequestHandle handle, String key) throws IOException {
        return loadTypes(handle, key);
    }

    public static boolean submit(RequestHandle handle, FeedbackData data, boolean saveTemp, String deviceId) throws IOException {
        if (handle.cancelled) return false;
        try {
            JSONObject json = new JSONObject().put("version", data.version).put("key", data.key).put("source", data.source)
                    .put("type", data.getTypeKey()).put("content", data.getContent()).put("device", deviceId)
                    .put("extras", new JSONObject(data.getExtras()));
            File out = new File(Helper.getFeedbackDir(RegionHelper.getContext()), "sent_" + System.currentTimeMillis() + ".json");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            Log.i("Feedback", "submitted " + json);
            return true;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
