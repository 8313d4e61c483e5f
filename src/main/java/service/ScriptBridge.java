/*
 * Shared singleton that writes JavaScript into a given WebView; it keeps no state between calls,
 * so each call names its WebView.
 */
package service;

import android.webkit.WebView;

import org.json.JSONObject;

/** Runs the ad session's JavaScript in its WebView. */
public final class ScriptBridge {
    private static final ScriptBridge INSTANCE = new ScriptBridge();

    public static ScriptBridge getInstance() {
        return INSTANCE;
    }

    /** Tells the page which session it serves. */
    public void injectSessionId(WebView webView, String sessionId) {
        // JSONObject.quote makes the id a quoted, escaped string literal, so quotes inside it
        // cannot end the script's string; the null callback discards the result.
        webView.evaluateJavascript("window.sessionId = " + JSONObject.quote(sessionId) + ";", null);
    }

    /** Adds the script at url to the page, under the vendor's key. */
    public void addScript(WebView webView, String url, String vendorKey) {
        // url and vendorKey are quoted the same way and become the script element's src and id.
        webView.evaluateJavascript("(function() { var script = document.createElement('script'); script.src = "
                + JSONObject.quote(url) + "; script.id = " + JSONObject.quote(vendorKey)
                + "; document.head.appendChild(script); })();", null);
    }
}
