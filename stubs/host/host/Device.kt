// The host's start command (test scope, run only by name): Robolectric plays the device and the
// Unity engine. It starts App and the manifest's launcher activity, follows the activities the app
// starts, then plays the script file named by -Dhost.script, one step a line ('#' starts a comment):
//   tap <view> [fraction]          touches the shown view with that id name (the app's, else
//                                  Android's, such as button1) or that text or hint, top window first,
//                                  at its centre or that fraction of its width from its left edge
//   type <view> <text>             types text into that view
//   back, key <name>               presses BACK, or another key such as VOLUME_UP
//   home, front                    sends the app to the background as the home key does, brings it back
//   wait <ms>                      lets time pass
//   intent <Activity> [data=<uri>] [name=value...]   starts an activity of the manifest (its name or
//                                  simple name, an activity-alias too), as a link or another app would
//   message <channel> <sub> <text> a byte message from Unity (UTF-8 text)
//   data <channel> <sub> [fields...]   a native-data message from Unity (type 4), fields as below
//   action|query|request <code> [s:<text>|i:<n>|l:<n>|b:<bool>...]   an action from Unity with no
//                                  answer, with an answer, or with an async answer; no fields: no data
//   call <class> <method> [fields...]  calls a public static method as the engine does, the current
//                                  activity in place of an Activity or Context, and prints what it returns;
//                                  a parameter of an interface type gets a proxy that prints each call
//   dump                           prints the screen
// A word in double quotes may hold spaces (s:"two words").
// It prints the activities, dialogs and toasts shown, with their texts, what the app starts outside
// itself, the answers to actions, and every log line: the stand-ins' events, ads and config, and
// (tag UnityAgent) what the app sends to Unity. An app that exits ends the run.
package host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.ew.unity.android.NativeAgent
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.function.LongSupplier

@RunWith(RobolectricTestRunner::class)
class Device {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private var dialog: Dialog? = null
    private var toasts = 0
    private var callback = 0L

    @Test
    fun run() {
        ShadowLog.stream = System.out
        // Frames (and so animations) run as the clock advances, not all at once while idle.
        ShadowChoreographer.setPaused(true)
        // java.util.Date and Calendar read the device clock too (host.ClockAgent).
        System.getProperties()["device.clock"] = LongSupplier { ShadowSystem.currentTimeMillis() }
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            // System.exit doesn't end the process here as it does on a device: it throws Exit,
            // which extends SecurityException, so the app's own catch clauses for
            // SecurityException can catch it, and its finally blocks run on the way out.
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            settle()
            File(System.getProperty("host.script")).readLines().map { it.trim() }
                .filter { it.isNotEmpty() && !it.startsWith("#") }
                .forEach { println("> $it"); step(words(it)); settle() }
        } catch (e: Exit) {
            println("app exited (${e.status})")
        } finally {
            System.setSecurityManager(null)
        }
    }

    class Exit(val status: Int) : SecurityException()

    /** The line's words; a word in double quotes, after its s:/i:/l:/b: prefix, may hold spaces. */
    private fun words(line: String) = Regex("""(\w:)?"[^"]*"(?=\s|$)|\S+""").findAll(line)
        .map { it.value.replace(Regex("""^(\w:)?"(.*)"$"""), "$1$2") }.toList()

    private fun step(words: List<String>) {
        // "type" sets the text all at once, with no key events or input method, unlike a keyboard,
        // though text watchers still run; "home" pauses and stops the top activity without
        // onUserLeaveHint or a saved instance state, which Android's home key also brings.
        when (words[0]) {
            "tap" -> tap(find(words[1]), words.getOrNull(2)?.toFloat() ?: 0.5f)
            "type" -> (find(words[1]) as TextView).text = words.drop(2).joinToString(" ")
            "back" -> key(KeyEvent.KEYCODE_BACK)
            "key" -> key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]))
            "home" -> stack.lastOrNull()?.pause()?.stop()
            "front" -> stack.lastOrNull()?.restart()?.resume()?.windowFocusChanged(true)
            "wait" -> {
                var left = words[1].toLong()
                while (left > 0) { idle(minOf(100, left)); follow(); left -= 100 }
            }
            "intent" -> start(Intent().setComponent(ComponentName(app, activity(words[1]))).apply {
                words.drop(2).map { it.split("=", limit = 2) }.forEach { (name, value) ->
                    if (name == "data") data = Uri.parse(value) else putExtra(name, value)
                }
            })
            "message" -> NativeAgent.message(words[1].toInt(), words[2].toInt(), words.drop(3).joinToString(" "))
            "data" -> NativeAgent.message(words[1].toInt(), words[2].toInt(), fields(words.drop(3)))
            "action" -> NativeAgent.action(code(words[1]), payload(words.drop(2)))
            "query" -> println("answer: " + NativeAgent.text(NativeAgent.query(code(words[1]), payload(words.drop(2)))))
            "request" -> NativeAgent.request(code(words[1]), ++callback, payload(words.drop(2)))
            "call" -> {
                val values = words.drop(3).map(::value).toMutableList()
                val isContext = { type: Class<*> -> Context::class.java.isAssignableFrom(type) }
                val method = Class.forName(words[1]).methods.first { method ->
                    method.name == words[2] && method.parameterTypes.count { !isContext(it) && !it.isInterface } == values.size
                }
                val args = method.parameterTypes.map {
                    when {
                        isContext(it) -> stack.lastOrNull()?.get() ?: app
                        it.isInterface -> proxy(it)
                        else -> values.removeAt(0)
                    }
                }
                println("returned: " + method.invoke(null, *args.toTypedArray()))
            }
            "dump" -> windows().forEach { print(it, "") }
            else -> println("unknown step: ${words[0]}")
        }
    }

    /** The manifest's activity with that name, or with that simple name. */
    private fun activity(name: String) = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
        .activities!!.map { it.name }.first { it == name || it.substringAfterLast('.') == name }

    private fun code(word: String) = if (word.startsWith("0x")) word.substring(2).toInt(16) else word.toInt()

    private fun value(word: String): Any = when (word.take(2)) {
        "i:" -> word.drop(2).toInt()
        "l:" -> word.drop(2).toLong()
        "b:" -> word.drop(2).toBoolean()
        "s:" -> word.drop(2)
        else -> word
    }

    /** The fields in order, written as the engine writes them. */
    private fun fields(words: List<String>) = NativeAgent.bytes(object : NativeSerializable {
        override fun reader(reader: com.ew.unity.android.NativeDataReader) {}
        override fun writer(writer: NativeDataWriter) = words.map(::value).forEach {
            when (it) {
                is Int -> writer.writeInt(it)
                is Long -> writer.writeLong(it)
                is Boolean -> writer.writeBoolean(it)
                else -> writer.writeString(it as String)
            }
        }
    })

    /** The handle of the payload the engine passes, 0 (no data) without fields. */
    private fun payload(words: List<String>) = if (words.isEmpty()) 0L else NativeAgent.reader(fields(words))

    /** An object of the interface, as the engine's proxy, that prints each call it gets. */
    private fun proxy(type: Class<*>): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name.takeIf { method.declaringClass == Any::class.java }) {
            "equals" -> proxy === args[0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "callback ${type.simpleName}"
            else -> null.also { println("callback ${type.simpleName}.${method.name}(${args?.joinToString() ?: ""})") }
        }
    }

    /** A finger's touch: down, then up, at that fraction of the view's width, through its window. */
    private fun tap(view: View, fraction: Float) {
        idle(ShadowChoreographer.getFrameDelay().toMillis())
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width * fraction
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), it, x, y, 0))
            idle(ViewConfiguration.getTapTimeout() / 2L)
        }
        idle(ViewConfiguration.getPressedStateDuration().toLong())
    }

    private fun key(code: Int) {
        val root = windows().last()
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    private fun start(intent: Intent) {
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun settle() {
        idle(0)
        follow()
    }

    /** Creates the activities the app started, ends those that finished, and prints what shows. */
    private fun follow() {
        // Each started intent gets a new activity instance here: launch modes and flags such as
        // FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP, which would make Android reuse or
        // finish activities, are not applied.
        generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed().forEach { intent ->
            // An activity-alias of the manifest names its target activity.
            val name = intent.component?.let { app.packageManager.resolveActivity(intent, 0)?.activityInfo?.targetActivity ?: it.className }
            val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
                println("outside the app: $intent " + (intent.dataString ?: "") +
                    " " + (intent.getCharSequenceExtra(Intent.EXTRA_TITLE) ?: "") +
                    " " + (intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.extras ?: ""))
                return@forEach
            }
            // Unlike Android, the activity underneath is only paused and never stopped, however
            // fully the new one covers it.
            stack.lastOrNull()?.pause()
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
            // The window is laid out (and attached) on its first frame, then gains focus.
            idle(ShadowChoreographer.getFrameDelay().toMillis())
            controller.windowFocusChanged(true)
            stack.add(controller)
            println("activity ${cls.simpleName}: " + texts(controller.get().window.decorView))
            idle(0)
        }
        // A finishing activity's result is not passed to the one below, so onActivityResult never
        // runs, unlike Android.
        stack.filter { it.get().isFinishing }.forEach {
            stack.remove(it)
            it.pause().stop().destroy()
            println("activity ${it.get().javaClass.simpleName} finished")
            stack.lastOrNull()?.resume()?.windowFocusChanged(true) ?: println("no activity left")
        }
        val latest = ShadowDialog.getLatestDialog()
        if (latest != null && latest !== dialog && latest.isShowing) {
            dialog = latest
            println("dialog ${latest.javaClass.simpleName}: " + texts(latest.window!!.decorView))
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: " + ShadowToast.getTextOfLatestToast())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isShown }
    }

    private fun find(name: String): View {
        val id = app.resources.getIdentifier(name, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(name, "id", "android")
        return windows().reversed().firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } ?: shown(root, name) }
            ?: throw IllegalStateException("no view $name shown")
    }

    /** The shown view whose text or hint is name. */
    private fun shown(view: View, name: String): View? = when {
        !view.isShown -> null
        view is TextView && (view.text.toString() == name || view.hint?.toString() == name) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), name) }
        else -> null
    }

    /** The title, else the first heading, of what a WebView was given to load. */
    private fun page(view: WebView): String {
        val shadow = shadowOf(view)
        val html = shadow.lastLoadDataWithBaseURL?.data ?: shadow.lastLoadData?.data ?: return shadow.lastLoadedUrl ?: ""
        return Regex("<(title|h\\d)[^>]*>(.*?)</\\1>", RegexOption.DOT_MATCHES_ALL).find(html)?.groupValues?.get(2)?.trim() ?: ""
    }

    private fun texts(view: View): String = when {
        !view.isShown -> ""
        view is TextView -> "[${view.text}] "
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() else null
        println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + ((view as? TextView)?.let { " \"${it.text}\"" } ?: "") +
            ((view as? WebView)?.let { " page \"${page(it)}\"" } ?: ""))
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
