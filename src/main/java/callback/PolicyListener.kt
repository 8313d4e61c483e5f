package callback

/**
 * Told when the play-time notice is done: the action listeners of SdkX and the app's
 * policy.PolicyCallback alike.
 */
typealias PolicyListener = listener.ActionListener
