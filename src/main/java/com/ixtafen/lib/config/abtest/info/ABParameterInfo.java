/*
 * A plain key and value pair held in public mutable fields.
 */
package com.ixtafen.lib.config.abtest.info;

/** One parameter of an AB test and its value. */
public class ABParameterInfo {
    public String key;
    public String value;
}
