/*
 * Builds a native data packet by appending values through native calls on a pointer created in the
 * constructor. The composite writers mirror NativeDataReader: an object gets a presence byte
 * before its fields, and a collection gets a count before its elements. The finished packet is
 * handed off with detach, destroy frees it, and finalize calls destroy as a fallback.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * 寫入 native 封包資料。<br>
 * <b>Note：{@link #destroy()}</b> 不會觸發 {@link #detach()}。
 */
@SuppressWarnings({"unused", "JniMissingFunction"})
public class NativeDataWriter {
    public long ptr;

    public NativeDataWriter() {
        ptr = nCreate();
    }

    public final void checkValid() {
        // Every write goes through this check, so writing after destroy throws rather than passing
        // 0 to native code.
        if (ptr == 0) throw new NullPointerException("native is destroy");
    }

    public void destroy() {
        if (ptr == 0) return;
        nDestroy(ptr);
        ptr = 0;
    }

    /**
     * 把 native 資料移動讓呼叫方負責 delete, free or ...
     */
    public long detach() {
        // A destroyed writer detaches as 0, which GameUtils.nAk also returns to mean no result.
        if (ptr == 0) return 0;
        // ptr is left unchanged here, so the writer still holds its pointer after detach.
        return nMove(ptr);
    }

    public void writeString(@Nullable String str) {
        writeBytes(str == null ? null : str.getBytes(StandardCharsets.UTF_8));
    }

    public <T extends NativeSerializable> void writeObjectList(@Nullable Collection<T> values) {
        // A null collection and an empty one are both written as count 0 with no elements, and the
        // reader reads either back as null.
        int count = values == null ? 0 : values.size();
        writeInt(count);
        if (count <= 0) return;

        for (T t : values) {
            writeObject(t);
        }
    }

    public <T extends NativeSerializable> void writeObjectArray(T[] values) {
        int count = values == null ? 0 : values.length;
        writeInt(count);
        if (count <= 0) return;

        for (T t : values) {
            writeObject(t);
        }
    }

    public <T extends NativeSerializable> void writeObject(@Nullable T value) {
        // The flag is written even for null, so the reader finds one byte for every object slot
        // and stops after a 0.
        writeBoolean(value != null);
        // The object writes its own fields into this same writer, so nesting follows the call
        // order.
        if (value != null) value.writer(this);
    }

    public void writeIntArray(@Nullable int[] value) {
        checkValid();
        nWriteIntArray(ptr, value);
    }

    public void writeBytes(@Nullable byte[] value) {
        checkValid();
        nWriteBytes(ptr, value);
    }

    public void writeDouble(double value) {
        checkValid();
        nWriteDouble(ptr, value);
    }

    public void writeFloat(float value) {
        checkValid();
        nWriteFloat(ptr, value);
    }

    public void writeLong(long value) {
        checkValid();
        nWriteLong(ptr, value);
    }

    public void writeInt(int value) {
        checkValid();
        nWriteInt(ptr, value);
    }

    public void writeShort(short value) {
        checkValid();
        nWriteShort(ptr, value);
    }

    public void writeByte(byte value) {
        checkValid();
        nWriteByte(ptr, value);
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? (byte) 1 : (byte) 0);
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    private native long nCreate();

    private native void nDestroy(long ptr);

    private native void nDestroyMove(long ptr);

    private native void nWriteInt(long ptr, int value);

    private native void nWriteByte(long ptr, byte value);

    private native void nWriteShort(long ptr, short value);

    private native void nWriteLong(long ptr, long value);

    private native void nWriteFloat(long ptr, float value);

    private native void nWriteDouble(long ptr, double value);

    private native void nWriteIntArray(long ptr, int[] values);

    private native void nWriteFloatArray(long ptr, float[] values);

    private native void nWriteBytes(long ptr, byte[] values);

    private native long nMove(long ptr);

    private native byte[] nGetBytes(long ptr);
}
