/*
 * Owns one WebView per session: w creates it, passing the session id and each script URL in
 * scripts to ScriptBridge, and o schedules its destruction and clears the field. k builds a JSON
 * object from the scripts in AdSessionData rather than the scripts field and passes it to l.
 */
package web.session;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import adsession.AdSessionData;
import adsession.ScriptSource;
import adsession.SessionEvent;

import service.ScriptBridge;
import services.ServiceStarter;

import utils.Clock;
import support.ModuleRegistrar;

public class WebViewSessionPublisher extends AdSessionStatePublisher {

  public final String sessionId;

  public final Map<String, ScriptSource> scripts;

  /**
   * Nanosecond timestamp from Clock.nanoTime, null until createWebView first runs, in which case o
   * uses the 2000 ms floor alone.
   */
  public Long lastRefreshTime = null;

  public WebView webView;

  public WebViewSessionPublisher(Map<String, ScriptSource> scriptList, String sessionId) {
    super();

    this.scripts = scriptList;
    this.sessionId = sessionId;
  }

  @Override
  public void k(SessionEvent event, AdSessionData adSessionData) {
    final JSONObject data = new JSONObject();
    Map<String, ScriptSource> sessionScripts = adSessionData.getScripts();
    for (String name : sessionScripts.keySet()) {
      ModuleRegistrar.put(data, name, sessionScripts.get(name).getContent());
    }
    l(event, adSessionData, data);
  }

  @Override
  public void o() {
    super.o();

    // keep the WebView until 4 s after it was created, but at least 2 s from now
    long disposeDelay = 4000;

    if (lastRefreshTime != null) {
      // Example: created 1,500,000,000 ns ago gives 4000 - 1500 = 2500 ms; created 3 s ago gives
      // 1000, raised to 2000 below.
      disposeDelay -= TimeUnit.MILLISECONDS.convert(Clock.nanoTime() - lastRefreshTime, TimeUnit.NANOSECONDS);
    } else {
      disposeDelay = 0;
    }

    disposeDelay = Math.max(disposeDelay, 2000);

    // new Handler() binds to the calling thread's Looper, so o must run on a thread that has one.
    Handler disposeWebViewHandler = new Handler();
    disposeWebViewHandler.postDelayed(new Runnable() {
      // The WebView is captured here, before webView is set to null below, so the delayed task
      // still destroys the right instance.
      public final WebView webViewToDestroy = WebViewSessionPublisher.this.webView;

      @Override
      public void run() {
        webViewToDestroy.destroy();
      }
    }, disposeDelay);

    webView = null;
  }

  @Override
  public void w() {
    super.w();
    createWebView();
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void createWebView() {
    this.webView = new WebView(ServiceStarter.getInstance().getContext());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowContentAccess(false);
    c(webView);

    ScriptBridge.getInstance().injectSessionId(webView, sessionId);

    for (String vendorKey : scripts.keySet()) {
      String scriptUrl = scripts.get(vendorKey).getUrl().toExternalForm();
      ScriptBridge.getInstance().addScript(webView, scriptUrl, vendorKey);
    }
    lastRefreshTime = Clock.nanoTime();
  }
}
