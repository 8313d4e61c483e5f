/*
 * Listeners sit in a HashSet, so duplicates collapse and order is unspecified; notifyListeners
 * walks a snapshot, skipping ones unregistered mid-pass and leaving ones added mid-pass for the
 * next call.
 */
package util.callbacks

open class CallbackSet<CALL> {
    protected val items = HashSet<CALL>()

    open fun register(callback: CALL) {
        items.add(callback)
    }

    fun notifyListeners(call: CALL.() -> Unit) {
        if (items.isEmpty()) {
            return
        }
        val copySet = HashSet<CALL>()
        copySet.addAll(items)
        for (item in copySet) {
            if (items.contains(item)) {
                call.invoke(item)
            }
        }
    }

    open fun unregister(callback: CALL) {
        items.remove(callback)
    }
}
