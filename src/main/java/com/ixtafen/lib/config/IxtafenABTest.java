/*
 * Parses the AB test list from remote config into ABValueInfo objects on every call, with no
 * caching. Each parameter value passes through ABTestHelper.getParameter, which returns a stored
 * override when one exists and the config value otherwise.
 */
package com.ixtafen.lib.config;

import com.ixtafen.lib.config.abtest.info.ABValueInfo;
import com.ixtafen.lib.log.IxtafenLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The AB tests of the remote config key "ABTest", a JSON list of
 * {"name", "desc", "plan" (the user's plan, 0 = A), "valid", "parameters": {key: value}}; a value
 * that ABTestHelper.setParameter kept replaces the config's.
 */
public final class IxtafenABTest {
    private IxtafenABTest() {
    }

    public static List<ABValueInfo> getAllTest() {
        List<ABValueInfo> tests = new ArrayList<>();
        try {
            // The default "[]" yields an empty list when the key is unset.
            JSONArray array = new JSONArray(ConfigLoader.getString("ABTest", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject test = array.getJSONObject(i);
                ABValueInfo info = new ABValueInfo();
                // name is required: a test without it throws, and the catch below then skips it
                // and every later test while keeping those already parsed.
                info.name = test.getString("name");
                info.desc = test.optString("desc");
                info.position = test.optInt("plan");
                info.valid = test.optBoolean("valid");
                JSONObject parameters = test.optJSONObject("parameters");
                // A missing parameters object gives a null iterator, which ends the loop at once.
                for (Iterator<String> keys = parameters == null ? null : parameters.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    info.parameterMap.put(key, ABTestHelper.getParameter(info.name, key, parameters.getString(key)));
                }
                tests.add(info);
            }
        } catch (JSONException e) {
            IxtafenLog.e("ABTest", e);
        }
        return tests;
    }
}
