// Stand-in for the maker's native agent library (libunity-agent.so), which no registry serves:
// Robolectric shadows answer the native methods of UnityMessage, NativeDataReader,
// NativeDataWriter and GameUtils (robolectric.properties names them). Native data lives in real
// buffers under long handles; what the app sends to Unity, and each answer to an async action, is
// recorded here and logged one line each under the tag "UnityAgent".
package com.ew.unity.android;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class NativeAgent {
    /** Messages sent to Unity, in order, as "object/messageId" or "object/messageId value". */
    public static final List<String> sent = new CopyOnWriteArrayList<>();
    /** Async results given back through nAm: the engine's callback handle to the result handle (0 for null). */
    public static final Map<Long, Long> answers = new ConcurrentHashMap<>();

    private static final Map<Long, ByteBuffer> readers = new ConcurrentHashMap<>();
    private static final Map<Long, ByteArrayOutputStream> writers = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    private NativeAgent() {
    }

    /** The handle of a reader over a copy of data, as the engine passes one to an upcall. */
    public static long reader(byte[] data) {
        long handle = handles.incrementAndGet();
        readers.put(handle, ByteBuffer.wrap(data.clone()));
        return handle;
    }

    /** The bytes of value as the agent lays them out: the payload of a type-4 message. */
    public static byte[] bytes(NativeSerializable value) {
        NativeDataWriter writer = new NativeDataWriter();
        value.writer(writer);
        byte[] bytes = writers.get(writer.ptr).toByteArray();
        writer.destroy();
        return bytes;
    }

    /** Reads the top-level object behind a handle that the app handed back, and frees it. */
    public static <T extends NativeSerializable> T read(long handle, Class<T> cls) {
        return handle == 0 ? null : new NativeObjectHolder(new NativeDataReader(handle)).readObject(cls);
    }

    /** The bytes behind a handle, printable characters as they are and others as \\xNN. */
    public static String text(long handle) {
        ByteBuffer data = readers.get(handle);
        if (data == null) return "null";
        StringBuilder text = new StringBuilder();
        for (byte b : data.array()) text.append(b >= 32 && b < 127 ? String.valueOf((char) b) : String.format("\\x%02x", b));
        return text.toString();
    }

    /** The engine's upcalls, for the start command: a text message, and actions with no, a direct or an async answer. */
    public static void message(int channel, int subChannel, String text) {
        GameUtils.msgCallback(channel, subChannel, ByteBuffer.wrap(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)), (byte) 1);
    }

    /** A native-data message (type 4): the bytes of its fields, as {@link #bytes} lays them out. */
    public static void message(int channel, int subChannel, byte[] data) {
        GameUtils.msgCallback(channel, subChannel, ByteBuffer.wrap(data), (byte) 4);
    }

    public static void action(int code, long payload) {
        GameUtils.nAj(code, payload);
    }

    public static long query(int code, long payload) {
        return GameUtils.nAk(code, payload);
    }

    public static void request(int code, long callback, long payload) {
        GameUtils.nAl(code, callback, payload);
    }

    private static ByteBuffer in(long ptr) {
        return readers.get(ptr);
    }

    private static DataOutputStream out(long ptr) {
        return new DataOutputStream(writers.get(ptr));
    }

    private static void log(String line) {
        Log.i("UnityAgent", line);
    }

    @Implements(UnityMessage.class)
    public static class Message {
        @Implementation
        protected static void sendMessage(int object, int messageId) {
            sent.add(object + "/" + messageId);
            log("to Unity " + object + "/" + messageId);
        }

        @Implementation
        protected static void sendMessage(int object, int messageId, String value) {
            sent.add(object + "/" + messageId + " " + value);
            log("to Unity " + object + "/" + messageId + " \"" + value + "\"");
        }
    }

    @Implements(className = "com.ew.unity.android.GameUtils")
    public static class Game {
        @Implementation
        protected static void nAm(int actionId, long pointer, long nativeDataPtr) {
            answers.put(pointer, nativeDataPtr);
            log("answer to action " + actionId + " callback " + pointer + ": " + text(nativeDataPtr));
        }
    }

    @Implements(NativeDataReader.class)
    public static class Reader {
        @Implementation
        protected long nCreateNativeReader(byte[] data) {
            return reader(data);
        }

        @Implementation
        protected void nDestroy(long ptr) {
            readers.remove(ptr);
        }

        @Implementation
        protected byte nReadByte(long ptr) {
            return in(ptr).get();
        }

        @Implementation
        protected byte nReadByte(long ptr, byte def) {
            return in(ptr).hasRemaining() ? in(ptr).get() : def;
        }

        @Implementation
        protected short nReadShort(long ptr) {
            return in(ptr).getShort();
        }

        @Implementation
        protected int nReadInt(long ptr) {
            return in(ptr).getInt();
        }

        @Implementation
        protected int nReadInt(long ptr, int def) {
            return in(ptr).remaining() >= 4 ? in(ptr).getInt() : def;
        }

        @Implementation
        protected long nReadLong(long ptr) {
            return in(ptr).getLong();
        }

        @Implementation
        protected float nReadFloat(long ptr) {
            return in(ptr).getFloat();
        }

        @Implementation
        protected double nReadDouble(long ptr) {
            return in(ptr).getDouble();
        }

        @Implementation
        protected byte[] nReadBytes(long ptr) {
            int length = in(ptr).getInt();
            if (length < 0) return null;
            byte[] bytes = new byte[length];
            in(ptr).get(bytes);
            return bytes;
        }

        @Implementation
        protected int[] nReadIntArray(long ptr) {
            int length = in(ptr).getInt();
            if (length < 0) return null;
            int[] values = new int[length];
            for (int i = 0; i < length; i++) values[i] = in(ptr).getInt();
            return values;
        }
    }

    @Implements(NativeDataWriter.class)
    public static class Writer {
        @Implementation
        protected long nCreate() {
            long handle = handles.incrementAndGet();
            writers.put(handle, new ByteArrayOutputStream());
            return handle;
        }

        @Implementation
        protected void nDestroy(long ptr) {
            writers.remove(ptr);
        }

        /** Hands the written bytes to a new reader handle and leaves this writer empty. */
        @Implementation
        protected long nMove(long ptr) {
            long handle = reader(writers.get(ptr).toByteArray());
            writers.get(ptr).reset();
            return handle;
        }

        @Implementation
        protected void nWriteByte(long ptr, byte value) throws IOException {
            out(ptr).writeByte(value);
        }

        @Implementation
        protected void nWriteShort(long ptr, short value) throws IOException {
            out(ptr).writeShort(value);
        }

        @Implementation
        protected void nWriteInt(long ptr, int value) throws IOException {
            out(ptr).writeInt(value);
        }

        @Implementation
        protected void nWriteLong(long ptr, long value) throws IOException {
            out(ptr).writeLong(value);
        }

        @Implementation
        protected void nWriteFloat(long ptr, float value) throws IOException {
            out(ptr).writeFloat(value);
        }

        @Implementation
        protected void nWriteDouble(long ptr, double value) throws IOException {
            out(ptr).writeDouble(value);
        }

        @Implementation
        protected void nWriteBytes(long ptr, byte[] values) throws IOException {
            out(ptr).writeInt(values == null ? -1 : values.length);
            if (values != null) out(ptr).write(values);
        }

        @Implementation
        protected void nWriteIntArray(long ptr, int[] values) throws IOException {
            out(ptr).writeInt(values == null ? -1 : values.length);
            if (values != null) for (int value : values) out(ptr).writeInt(value);
        }
    }
}
