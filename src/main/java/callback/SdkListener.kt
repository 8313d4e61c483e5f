package callback

/** Told of the SDK's news about the install. */
interface SdkListener {
    /** The days since installation, each time it grows. */
    fun onInstallDaysChanged(days: Int)
}
