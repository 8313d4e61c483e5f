/*
 * Thread-local whose first get on each thread creates a fresh Gson.
 */
package nativead.manager

import com.google.gson.Gson

class GsonThreadLocal: ThreadLocal<Gson>() {
    public override fun initialValue(): Gson {
        return Gson()
    }
}
