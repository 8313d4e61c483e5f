/*
 * Combines all six bridge interfaces so one object can serve every Unity call.
 */
package unity.bridge;

public interface UnityBridge
 extends UnityAdBridge, UnityNativeBridge, UnityQueryBridge,
    UnityEventCallback, UnityConfigBridge, UnityMessageBridge{}
