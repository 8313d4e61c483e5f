// Stand-in for the Unity engine's player lifecycle interface (com.unity3d.player), which no
// registry serves: the members that this program calls.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
