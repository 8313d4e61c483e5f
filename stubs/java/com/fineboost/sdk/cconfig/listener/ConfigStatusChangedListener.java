// Stand-in for YF's remote config (fineboost cconfig) fetch listener (see YFRemoteConfig).
package com.fineboost.sdk.cconfig.listener;

public interface ConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
