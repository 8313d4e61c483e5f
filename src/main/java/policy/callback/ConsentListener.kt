/*
 * Receives the user's answer to a consent request: accept or reject.
 */
package policy.callback

interface ConsentListener {
    fun onAccept()
    fun onReject()
}
