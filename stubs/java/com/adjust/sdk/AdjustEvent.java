// Stand-in for the Adjust SDK's event (see Adjust): its token and callback parameters.
package com.adjust.sdk;

import java.util.TreeMap;

public class AdjustEvent {
    private final String eventToken;
    private final TreeMap<String, String> callbackParameters = new TreeMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * A null key throws here; Adjust logs it and drops it.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return callbackParameters.isEmpty() ? eventToken : eventToken + " " + callbackParameters;
    }
}
