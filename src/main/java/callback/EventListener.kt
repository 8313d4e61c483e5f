/*
 * Has the same single method as EventCallback: the event name plus a map of its parameters.
 */
package callback

/**
 * Told of every event that the event SDK sends, with the parameters sent.
 */
interface EventListener {
    fun onEvent(event: String, params: Map<String, Any>)
}
