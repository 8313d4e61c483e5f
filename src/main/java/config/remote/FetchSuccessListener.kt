/*
 * Runs once Firebase's fetch succeeds and ignores the fetch result itself. It activates the
 * fetched values, and only when activation succeeds does it reload the parameter config and queue
 * the main-thread step. A failed activation therefore leaves refreshLevel unchanged and tells no
 * listener.
 */
package config.remote

import app.config.MainThreadHandler
import app.online.config.ConfigListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixtafen.config.EwConfigSDK
import mimezo.log.ConfigLog
import util.callbacks.CallbackSet

/**
 * After Firebase's fetch: activates the fetched values, loads the AB rules, then on the main
 * thread marks the source loaded and tells the listeners and the loader, as UmengPlatform does.
 */
class FetchSuccessListener(
    private val remoteConfig: FirebaseRemoteConfig,
    private val platform: FirebaseConfig,
    private val listeners: CallbackSet<ConfigListener>
) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        remoteConfig.activate().addOnSuccessListener {
            // Loaded before the post, so the listeners and the loader already see the new AB rules
            // when onChanged arrives.
            platform.loadParamsConfig()
            MainThreadHandler.post {
                // Set before the listeners run, so any of them reading refreshLevel sees the new
                // value.
                platform.refreshLevel = 2
                ConfigLog.log("onParamsLoaded")
                listeners.notifyListeners { onChanged() }
                // Skipped when no loader is set.
                EwConfigSDK.loader?.onStart()
            }
        }
    }
}
