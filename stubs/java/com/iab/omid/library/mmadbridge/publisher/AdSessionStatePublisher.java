// Stand-in for the IAB Open Measurement SDK's session state publisher (its mmadbridge build), which
// no registry here serves and which is not rebuilt: it keeps the WebView it is given; the session's
// start, events and finish publish nothing.
package com.iab.omid.library.mmadbridge.publisher;

import android.webkit.WebView;

import org.json.JSONObject;

import adsession.AdSessionData;
import adsession.SessionEvent;

public class AdSessionStatePublisher {
    private WebView webView;

    /** Keeps the WebView that the session publishes to. */
    public void c(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /** A session event with the session's data. */
    public void k(SessionEvent event, AdSessionData adSessionData) {
    }

    /** Publishes a session event with its JSON. */
    public void l(SessionEvent event, AdSessionData adSessionData, JSONObject data) {
    }

    /** The session finished. */
    public void o() {
    }

    /** The session started. */
    public void w() {
    }
}
