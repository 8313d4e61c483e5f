/*
 * Holds receivers in a static list and delivers each sent message to all of them synchronously, in
 * registration order, on the sender's thread.
 */
package message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tracking.EventParams;

/**
 * The SDK's message bus: a message goes to every registered receiver.
 */
public final class MessageCenter {
    /**
     * Copy-on-write, so send iterates over a snapshot and a receiver registered during delivery is
     * reached only by later messages.
     */
    private static final List<MessageReceiver> receivers = new CopyOnWriteArrayList<>();

    private MessageCenter() {
    }

    public static void register(MessageReceiver receiver) {
        // An equal receiver is not added twice.
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public static void send(String name, EventParams params) {
        // Every receiver gets the same SdkMessage instance.
        SdkMessage message = new SdkMessage(name, params);
        for (MessageReceiver receiver : receivers) receiver.onReceive(message);
    }
}
