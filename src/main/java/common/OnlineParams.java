/*
 * A single lookup by key; each implementation decides where the values come from.
 */
package common;

/** Where the native ads read their online params. */
public interface OnlineParams {
    String getOnlineParam(String key);
}
