/*
 * Loads the event plan asset into a map keyed by event name. attach can supply the context;
 * otherwise load falls back to RegionHelper's context, and load reads the whole file on every call
 * with no caching. Parsing is forgiving: a missing custom_event or custom_prop section, or a
 * parameter entry without f_en, simply yields fewer rules or fewer required parameters.
 */
package rules;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import region.RegionHelper;

/**
 * The app's event plan, from the asset "<ixtafenAppId>.json" ("data": "custom_event" names,
 * "custom_prop": each event's parameters by "f_en"), as the event check screen reads it.
 */
public final class EventRules {
    private static Context context;

    private EventRules() {
    }

    public static void attach(Context value) {
        // Keeps only the application context, so holding it statically never pins an Activity.
        context = value.getApplicationContext();
    }

    public static Map<String, EventRule> load() {
        Map<String, EventRule> rules = new HashMap<>();
        Context from = context != null ? context : RegionHelper.getContext();
        try (InputStream in = from.getAssets().open(RegionHelper.getConfig().getIxtafenAppId() + ".json")) {
            JSONObject data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)).getJSONObject("data");
            JSONArray events = data.optJSONArray("custom_event");
            JSONObject props = data.optJSONObject("custom_prop");
            // A missing custom_event array means the loop never runs, and the map stays empty.
            for (int i = 0; events != null && i < events.length(); i++) {
                EventRule rule = new EventRule();
                rule.eventName = events.getString(i);
                JSONArray params = props == null ? null : props.optJSONArray(rule.eventName);
                for (int j = 0; params != null && j < params.length(); j++) {
                    // Entries that are not objects, or whose f_en is missing, give an empty name
                    // and are skipped. For example, [{"f_en":"level"},"x",{}] yields just
                    // ["level"].
                    String name = params.optJSONObject(j) == null ? "" : params.optJSONObject(j).optString("f_en");
                    if (!name.isEmpty()) rule.requiredParams.add(name);
                }
                // A repeated event name replaces the earlier rule.
                rules.put(rule.eventName, rule);
            }
        } catch (Exception e) {
            // No plan, or a broken one: no rules.
        }
        // On an exception the rules built so far stay in the map. If the third event fails, the
        // first two are still returned.
        return rules;
    }

    /**
     * Copies the stream in 4 KB chunks into a growing buffer, then returns all bytes at once for
     * the UTF-8 decode.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
