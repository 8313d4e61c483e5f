/*
 * Holds an ad session's measurement scripts keyed by name; the map passed in is kept and returned
 * as the same reference.
 */
package adsession;

import java.util.Map;

/** What an ad session carries: its measurement scripts, by name. */
public class AdSessionData {
    private final Map<String, ScriptSource> scripts;

    public AdSessionData(Map<String, ScriptSource> scripts) {
        this.scripts = scripts;
    }

    public Map<String, ScriptSource> getScripts() {
        return scripts;
    }
}
