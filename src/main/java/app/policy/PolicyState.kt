/*
 * Process-wide mutable policy state: a MemoryFlags instance and the current auth mode, which
 * starts as UnAuth.
 */
package app.policy

import app.state.MemoryFlags
import com.ixtafen.policy.EwPolicySDK

object PolicyState {

    var validator = MemoryFlags()
        private set
    var authMode = EwPolicySDK.AuthMode.UnAuth

}
