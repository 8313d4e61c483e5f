/*
 * Switches JavaScript on for a given WebView, then hands it to c.
 */
package web.session;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher;

public class JsSessionPublisher extends AdSessionStatePublisher {

  @SuppressLint("SetJavaScriptEnabled")
  public JsSessionPublisher(WebView webView) {
    // The null check only guards the settings access; a null webView still reaches c.
    if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
      webView.getSettings().setJavaScriptEnabled(true);
    }
    c(webView);
  }
}
