/*
 * Robolectric tests for the ad-measurement pieces: SdkManager's one-time start sequence,
 * ViewTraverser's geometry and child order, WrappedViewTracker's walk over tracked root views, and
 * the WebView session publishers. A shared visitor appends each view and tracker a traversal
 * reports to visited, so the order asserts read that list. setUp installs a new SdkInitializer and
 * clears the log, so each test sees its own start order.
 */
package sdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import adsession.AdSessionData
import adsession.ScriptSource
import adsession.SessionEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import registry.ViewRegistry
import sdk.init.SdkInitializer
import sdk.init.SdkManager
import services.ServiceStarter
import tracking.TrackedView
import viewability.ViewTracker
import viewability.ViewTraverser
import viewability.ViewVisitor
import viewability.WrappedViewTracker
import web.session.JsSessionPublisher
import web.session.WebViewSessionPublisher
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdMeasurementTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val visited = mutableListOf<Pair<View, ViewTracker>>()
    /**
     * Records only the view and the tracker; the other two arguments are ignored.
     */
    private val visitor = ViewVisitor { view, tracker, _, _ -> visited.add(view to tracker) }

    /**
     * Moves the main looper clock forward by millis and runs what falls due; idle(0) runs only
     * what is due now.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Before
    fun setUp() {
        SdkManager.sdkInitializer = SdkInitializer()
        ShadowLog.clear()
    }

    @Test
    fun theSdkRunsItsStartersOnceInOrderWithTheApplicationContextAndRefusesNone() {
        val none = object : ContextWrapper(app) {
            override fun getApplicationContext(): Context? = null
        }
        // A null application context is refused with this message and leaves the SDK
        // uninitialized.
        assertEquals("Application Context cannot be null", assertThrows(IllegalArgumentException::class.java) { SdkManager.initSdk(none) }.message)
        assertFalse(SdkManager.isSdkInitialized())

        SdkManager.initSdk(ContextWrapper(app))
        SdkManager.initSdk(app)
        // The second call is ignored: each starter logs once, in this order, and ServiceStarter
        // keeps the application, not the wrapper passed first.
        assertTrue(SdkManager.isSdkInitialized())
        assertSame(app, ServiceStarter.getInstance().getContext())
        assertEquals(listOf("ServiceBootstrap", "ModuleStarter", "LibraryStarter", "ModuleRegistrar", "ComponentRegistrar",
            "ServiceStarter", "ComponentStarter"), ShadowLog.getLogsForTag("SdkManager").map { it.msg })
    }

    @Test
    fun theTraverserMeasuresAViewAndVisitsAGroupsChildrenInIndexOrZOrder() {
        val traverser = ViewTraverser()
        assertEquals("""{"x":0,"y":0,"width":0,"height":0}""", traverser.getViewInfo(null).toString())
        val group = FrameLayout(app).also { Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(it) }
        val children = listOf(1f, 0f, 1f).map { z -> View(app).also { it.z = z; group.addView(it) } }
        idle(0)
        children[0].layout(10, 20, 40, 60)
        val at = IntArray(2).also { group.getLocationOnScreen(it) }
        // x and y are the group's screen position plus the child's left and top; width is 40 - 10
        // = 30 and height 60 - 20 = 40.
        assertEquals("""{"x":${at[0] + 10},"y":${at[1] + 20},"width":30,"height":40}""", traverser.getViewInfo(children[0]).toString())

        traverser.traverse(group, JSONObject(), visitor, false, false)
        traverser.traverse(group, JSONObject(), visitor, true, false)
        traverser.traverse(children[0], JSONObject(), visitor, true, false)
        // Unsorted, the children come in index order 0, 1, 2. Sorted by z, child 1 (z 0) comes
        // before 0 and 2 (z 1), which keep their index order. A plain View has no children, so the
        // third call adds nothing.
        assertEquals(listOf(0, 1, 2, 1, 0, 2), visited.map { children.indexOf(it.first) })
    }

    @Test
    fun theWrappedTrackerVisitsEachShownTrackedRootOnceByZ() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = FrameLayout(activity).also { activity.setContentView(it) }
        val inActivity = List(2) { View(activity).also { content.addView(it) } }
        fun inDialog(view: View) = view.also { Dialog(activity).apply { setContentView(it); show() } }
        val inDialog = inDialog(View(activity))
        val hidden = inDialog(View(activity).apply { visibility = View.GONE })
        activity.window.decorView.z = 5f
        inDialog.rootView.z = 1f
        val registry = ViewRegistry.getInstance().trackedViews.apply { clear() }
        (inActivity + inDialog + hidden).forEach { registry.add(TrackedView(it)) }
        val delegate = ViewTraverser()
        val tracker = WrappedViewTracker(delegate)

        tracker.traverse(null, JSONObject(), visitor, false, false)
        // Each shown root is visited once, although the activity's two views share one root. The
        // GONE view's root is skipped, and roots go by z, the dialog's 1 before the activity's 5,
        // each passed with the delegate.
        assertEquals(listOf(inDialog.rootView to delegate, activity.window.decorView to delegate), visited)
        assertEquals("""{"x":0,"y":0,"width":0,"height":0,"version":"1.0"}""", tracker.getViewInfo(inActivity[0]).toString())
    }

    @Test
    fun thePublishersTakeAWebViewWithJavaScriptAndTheSessionWebViewLivesFourSecondsFromItsStart() {
        val webView = WebView(app).apply { settings.javaScriptEnabled = false }
        assertSame(webView, JsSessionPublisher(webView).webView)
        // Constructing JsSessionPublisher turns on JavaScript in the WebView it is given.
        assertTrue(webView.settings.javaScriptEnabled)

        SdkManager.initSdk(app)
        var published: JSONObject? = null
        val scripts = mapOf("vendor" to ScriptSource(URL("https://example.com/measure.js"), "measure()"))
        val publisher = object : WebViewSessionPublisher(scripts, "session-1") {
            override fun l(event: SessionEvent?, adSessionData: AdSessionData?, data: JSONObject?) {
                published = data
            }
        }
        publisher.w()
        val script = shadowOf(publisher.webView).lastEvaluatedJavascript
        // w() creates the publisher's own WebView and evaluates a script holding each vendor name
        // and its quoted URL.
        assertTrue(script.contains(JSONObject.quote("https://example.com/measure.js")) && script.contains("\"vendor\""))
        publisher.k(SessionEvent(), AdSessionData(mapOf("a" to ScriptSource(null, "one"), "b" to ScriptSource(null, "two"))))
        // k turns the session's scripts into a name-to-script JSON object and passes it to l; a
        // null URL is allowed.
        assertEquals("""{"a":"one","b":"two"}""", published.toString())

        val bare = WebViewSessionPublisher(emptyMap(), "session-2").apply { w() }
        assertTrue(shadowOf(bare.webView).lastEvaluatedJavascript.contains("\"session-2\""))

        fun livesAfterFinish(startedFor: Long): Long {
            publisher.w()
            val created = publisher.webView
            idle(startedFor)
            publisher.o()
            assertNull(publisher.webView)
            var lived = 0L
            // o() clears webView at once but destroys the old view later; this loop counts that
            // delay in 100 ms steps.
            while (!shadowOf(created).wasDestroyCalled()) { idle(100); lived += 100 }
            return lived
        }
        // Created just before o(), the WebView is destroyed 4000 ms later; created 3000 ms before
        // o(), it lasts only 2000 ms more.
        assertEquals(listOf(4000L, 2000L), listOf(livesAfterFinish(0), livesAfterFinish(3000)))
    }
}
