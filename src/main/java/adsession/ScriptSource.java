/*
 * Pairs a measurement script's URL with its content; both are set once at construction, never
 * checked, and only read afterwards.
 */
package adsession;

import java.net.URL;

/** A measurement script: where it is loaded from, and its content. */
public class ScriptSource {
    private final URL url;
    private final String content;

    public ScriptSource(URL url, String content) {
        this.url = url;
        this.content = content;
    }

    public URL getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
