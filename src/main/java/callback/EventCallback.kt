/*
 * Implemented by an object with one method that receives the event name and its parameter map.
 */
package callback

/**
 * The app's hook on every event that the event SDK sends, with the parameters sent.
 */
interface EventCallback {
    fun onEvent(event: String, params: Map<String, Any>)
}
