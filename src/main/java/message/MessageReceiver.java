/*
 * Subclasses name their namespace and handle messages; MessageCenter.send calls onReceive on each
 * registered receiver.
 */
package message;

import androidx.annotation.NonNull;

/**
 * A receiver on the SDK's bus, registered under its namespace.
 */
public abstract class MessageReceiver {
    protected MessageReceiver() {
    }

    @NonNull
    public abstract String onGetNameSpace();

    public abstract void onReceive(@NonNull SdkMessage message);
}
