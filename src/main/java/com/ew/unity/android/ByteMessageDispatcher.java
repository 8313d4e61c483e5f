/*
 * Routes byte messages coming from native code to Java listeners registered per integer channel.
 * register and dispatch share one lock over the channel map. Each dispatched message is wrapped in
 * a MessageData that holds the payload bytes and decodes them on demand by its type byte, as a
 * UTF-8 string, raw bytes, or a NativeSerializable read back through NativeDataReader.
 */
package com.ew.unity.android;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ByteMessageDispatcher {
    /**
     * Guards listeners; every read and write of the map in this class happens while holding it.
     */
    public static final Object lock = new Object();
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, List<MessageListener>> listeners = new HashMap<>();

    public static void register(int channel, MessageListener listener) {
        synchronized (lock) {
            List<MessageListener> channelListeners = listeners.get(channel);
            if (channelListeners == null) {
                channelListeners = new ArrayList<>();
                listeners.put(channel, channelListeners);
            }
            // Duplicates are ignored, so registering the same listener twice still delivers each
            // message to it once.
            if (channelListeners.contains(listener)) return;
            channelListeners.add(listener);
        }
    }

    /**
     * 該方法在 {@link #lock} 之上做執行。
     */
    public static void dispatch(int channel, int type, ByteBuffer buffer, byte version) {
        // Listeners are called from a copy, so one that registers on the same channel from
        // onMessage is not called for this message.
        synchronized (lock) {
            List<MessageListener> channelListeners = listeners.get(channel);
            if (channelListeners == null) return;

            // The dispatch type argument is stored as subChannel and the version byte is stored as
            // type, which is what getValue and getNativeData switch on.
            MessageData data = new MessageData(channel, type, buffer, version);
            for (MessageListener listener : new ArrayList<>(channelListeners)) {
                listener.onMessage(data);
            }
        }
    }

    public interface MessageListener {
        void onMessage(@NonNull MessageData data);
    }

    public static final class MessageData {
        public final int channel;
        public final int subChannel;
        public final byte[] data;
        public final byte type;

        public MessageData(int channel, int subChannel, ByteBuffer buffer, byte type) {
            this.channel = channel;
            this.subChannel = subChannel;
            if (buffer == null) {
                this.data = null;
            } else if (buffer.hasArray()) {
                this.data = buffer.array();
            } else {
                byte[] buf = new byte[buffer.remaining()];
                buffer.get(buf);
                this.data = buf;
            }
            this.type = type;
        }

        public int getChannel() {
            return channel;
        }

        public int getSubChannel() {
            return subChannel;
        }

        public byte getType() {
            return type;
        }

        public @Nullable
        byte[] getBytes() {
            return data;
        }

        @Nullable
        public <T extends NativeSerializable> T getNativeData(@NonNull Class<T> cls) {
            // 4：原生資料
            if (getType() != 4) {
                throw new IllegalStateException("type is not NativeData");
            }

            if (getBytes() == null) return null;
            try {
                // cls needs an accessible no-argument constructor; reflection failures are
                // rethrown unchecked.
                T t = cls.newInstance();
                NativeDataReader reader = new NativeDataReader(getBytes());
                t.reader(reader);
                // The reader owns native memory built from the bytes, so it is released as soon as
                // t has read its fields.
                reader.destroy();
                return t;
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(e);
            }
        }

        @Nullable
        public <T> T getValue() {
            // A null payload returns null before the type is checked, so even type 4 or an unknown
            // type yields null here.
            if (data == null) return null;

            switch (getType()) {
                case 3:
                    // Type 3 maps to null even when a payload is present.
                    return null;

                // 字串
                case 1:
                    return (T) new String(data, 0, data.length, Charset.forName("UTF-8"));

                // 位元組
                case 2:
                    return (T) data;

                // 原生資料
                case 4:
                    throw new IllegalArgumentException("please call CovertNativeData");

                default:
                    throw new IllegalStateException("type error.");
            }
        }
    }
}
