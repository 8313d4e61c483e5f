package app.config

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainThreadHandler : Handler {

    companion object {

        /**
         * One shared handler on the main looper, so post and postDelayed always run their work
         * on the main thread.
         */
        val instance: MainThreadHandler = MainThreadHandler()

        fun post(r: Runnable) {
            MainThreadHandler.instance.post(r)
        }

        fun postDelayed(r: Runnable, delayMillis: Long) {
            MainThreadHandler.instance.postDelayed(r, delayMillis)
        }
    }

    /**
     * While true, every message and posted Runnable is dropped at dispatch rather than deferred,
     * so it is lost.
     */
    var dispatchBlocked: Boolean = false

    constructor() : this(Looper.getMainLooper(), null)

    constructor(looper: Looper, callback: Handler.Callback?) : super(looper, callback)

    override fun dispatchMessage(msg: Message) {
        if (this.dispatchBlocked) {
            return
        }
        super.dispatchMessage(msg)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
