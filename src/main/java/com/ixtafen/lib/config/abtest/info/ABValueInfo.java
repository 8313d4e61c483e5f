/*
 * A mutable holder that the parser fills field by field; the parameter map keeps insertion order,
 * so parameters are listed in the order they were added.
 */
package com.ixtafen.lib.config.abtest.info;

import java.util.LinkedHashMap;
import java.util.Map;

/** One AB test: its name and description, the plan the user is in, and its parameters. */
public class ABValueInfo {
    public int position;
    public String name;
    public String desc;
    public boolean valid;
    public final Map<String, String> parameterMap = new LinkedHashMap<>();

    public boolean isValid() {
        return valid;
    }
}
