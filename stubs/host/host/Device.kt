// The host's start command (test scope, run only by name): Robolectric plays the device and the
// Unity engine. It starts App and the manifest's launcher activity, follows the activities the app
// starts, then plays the script file named by -Dhost.script, one step a line ('#' starts a comment):
//   tap <id>                       clicks the shown view with that id name (the app's, else
//                                  Android's, such as button1), top window first
//   type <id> <text>               types text into that view
//   back, key <name>               presses BACK, or another key such as VOLUME_UP
//   wait <ms>                      lets time pass
//   intent <Activity> [data=<uri>] [name=value...]   starts an activity, as a link or another app would
//   message <channel> <sub> <text> a byte message from Unity (UTF-8 text)
//   action|query|request <code> [s:<text>|i:<n>|b:<bool>...]   an action from Unity with no answer,
//                                  with an answer, or with an async answer
//   dump                           prints the screen
// It prints the activities, dialogs and toasts shown, with their texts, what the app starts outside
// itself, the answers to actions, and every log line: the stand-ins' events, ads and config, and
// (tag UnityAgent) what the app sends to Unity. An app that exits ends the run.
package host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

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
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            settle()
            File(System.getProperty("host.script")).readLines().map { it.trim() }
                .filter { it.isNotEmpty() && !it.startsWith("#") }
                .forEach { println("> $it"); step(it.split(" ")); settle() }
        } catch (e: Exit) {
            println("app exited (${e.status})")
        } finally {
            System.setSecurityManager(null)
        }
    }

    class Exit(val status: Int) : SecurityException()

    private fun step(words: List<String>) {
        when (words[0]) {
            "tap" -> find(words[1]).performClick()
            "type" -> (find(words[1]) as TextView).text = words.drop(2).joinToString(" ")
            "back" -> key(KeyEvent.KEYCODE_BACK)
            "key" -> key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]))
            "wait" -> {
                var left = words[1].toLong()
                while (left > 0) { idle(minOf(100, left)); follow(); left -= 100 }
            }
            "intent" -> start(Intent().setComponent(ComponentName(app, app.packageName + "." + words[1])).apply {
                words.drop(2).map { it.split("=", limit = 2) }.forEach { (name, value) ->
                    if (name == "data") data = Uri.parse(value) else putExtra(name, value)
                }
            })
            "message" -> NativeAgent.message(words[1].toInt(), words[2].toInt(), words.drop(3).joinToString(" "))
            "action" -> NativeAgent.action(code(words[1]), payload(words))
            "query" -> println("answer: " + NativeAgent.text(NativeAgent.query(code(words[1]), payload(words))))
            "request" -> NativeAgent.request(code(words[1]), ++callback, payload(words))
            "dump" -> windows().forEach { print(it, "") }
            else -> println("unknown step: ${words[0]}")
        }
    }

    private fun code(word: String) = if (word.startsWith("0x")) word.substring(2).toInt(16) else word.toInt()

    /** The payload's fields in order, written as the engine writes them. */
    private fun payload(words: List<String>) = NativeAgent.reader(NativeAgent.bytes(object : NativeSerializable {
        override fun reader(reader: com.ew.unity.android.NativeDataReader) {}
        override fun writer(writer: NativeDataWriter) = words.drop(2).forEach {
            when (it.take(2)) {
                "i:" -> writer.writeInt(it.drop(2).toInt())
                "b:" -> writer.writeBoolean(it.drop(2).toBoolean())
                "s:" -> writer.writeString(it.drop(2))
                else -> writer.writeString(it)
            }
        }
    }))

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
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val cls = intent.component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
            if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
                println("outside the app: $intent " + (intent.dataString ?: "") +
                    " " + (intent.getCharSequenceExtra(Intent.EXTRA_TITLE) ?: "") +
                    " " + (intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.extras ?: ""))
                continue
            }
            stack.lastOrNull()?.pause()
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
            controller.windowFocusChanged(true)
            stack.add(controller)
            println("activity ${cls.simpleName}: " + texts(controller.get().window.decorView))
            idle(0)
        }
        stack.filter { it.get().isFinishing }.forEach {
            stack.remove(it)
            it.pause().stop().destroy()
            println("activity ${it.get().javaClass.simpleName} finished")
            stack.lastOrNull()?.resume() ?: println("no activity left")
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
        return windows().reversed().firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }
            ?: throw IllegalStateException("no view $name shown")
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
        println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + ((view as? TextView)?.let { " \"${it.text}\"" } ?: ""))
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
