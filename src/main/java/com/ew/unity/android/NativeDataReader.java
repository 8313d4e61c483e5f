/*
 * Reads values one after another from a native data packet held by a pointer, either wrapping an
 * existing pointer or building one from a byte array. Each primitive read checks the pointer and
 * calls a native method. Objects, lists and arrays are layered on top using a presence flag or a
 * count, matching what NativeDataWriter writes. destroy releases the packet once and zeroes the
 * pointer, and finalize calls it as a fallback.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 讀取 native 封包資料。
 */
public class NativeDataReader {

    /**
     * 0 means there is no packet or it has been destroyed; every read method throws
     * NullPointerException while it is 0.
     */
    public long ptr;

    /**
     * 從其他 native 中的資料創建出新的
     *
     * @param ptr    native 資料的指針。
     */
    public NativeDataReader(long ptr) {
        this.ptr = ptr;
    }

    /**
     * 根據指定的 bytes 創建
     *
     * @param data 自定義的資料封包
     */
    public NativeDataReader(@NonNull byte[] data) {
        ptr = nCreateNativeReader(data);
    }

    /**
     * 檢查 native 有效
     */
    public final void checkValid() {
        if (ptr == 0) throw new NullPointerException("native ptr is null.");
    }

    /**
     * 此資料封包是否為空。
     *
     * @return native ptr == 0{@code true}
     */
    public boolean isNull() {
        return ptr == 0;
    }

    /**
     * 消滅原生資料。
     * <p>
     * <b>警告狀況</b>：你可以重複的呼叫但是<b>不</b>要呼叫在<i>not own of this.</i>和無效的指針之下。
     */
    public void destroy() {
        // Zeroing ptr after the native free makes repeated calls, including the one from finalize,
        // return early.
        if (ptr == 0) return;
        nDestroy(ptr);
        ptr = 0;
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    @Nullable
    public String readString() {
        byte[] bytes = readBytes();
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    @Nullable
    public <T extends NativeSerializable> List<T> readObjectList(@NonNull Class<T> cls) {
        int count = readInt(0);
        // A count of 0 or less yields null, not an empty list, which pairs with the writer writing
        // 0 for a null or empty collection.
        if (count <= 0) return null;

        List<T> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
            list.add(readObject(cls));
        return list;
    }

    public <T extends NativeSerializable> T[] readObjectArray(@NonNull Class<T> cls) {
        int count = readInt(0);
        if (count <= 0) return null;

        // Array.newInstance builds a T[] of the runtime class, since a generic array cannot be
        // created directly; the cast is unchecked.
        T[] array = (T[]) Array.newInstance(cls, count);
        for (int i = 0; i < count; i++)
            array[i] = readObject(cls);
        return array;
    }

    @Nullable
    public <T extends NativeSerializable> T readObject(@NonNull Class<T> cls) {
        // The leading byte is the presence flag written by NativeDataWriter.writeObject; 0 means
        // null, and no fields follow it.
        if (!readBoolean(false)) return null;

        try {
            T t = cls.newInstance();
            // t reads its own fields from this same reader, so nested objects continue from the
            // current position.
            t.reader(this);
            return t;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    public int[] readIntArray() {
        checkValid();
        return nReadIntArray(ptr);
    }

    public int readInt(int def) {
        checkValid();
        return nReadInt(ptr, def);
    }

    public int readInt() {
        checkValid();
        return nReadInt(ptr);
    }

    public short readShort() {
        checkValid();
        return nReadShort(ptr);
    }

    public long readLong() {
        checkValid();
        return nReadLong(ptr);
    }

    public float readFloat() {
        checkValid();
        return nReadFloat(ptr);
    }

    public double readDouble() {
        checkValid();
        return nReadDouble(ptr);
    }

    @Nullable
    public byte[] readBytes() {
        checkValid();
        return nReadBytes(ptr);
    }

    public byte readByte() {
        checkValid();
        return (byte) nReadByte(ptr);
    }

    public byte readByte(byte def) {
        checkValid();
        return (byte) nReadByte(ptr, def);
    }

    public boolean readBoolean(boolean def) {
        // Any nonzero byte reads as true; the default is passed on as 1 or 0.
        return readByte(def ? (byte) 1 : (byte) 0) != 0x0;
    }

    public boolean readBoolean() {
        return readByte() != 0x0;
    }

    // region Native API
    private native long nCreateNativeReader(byte[] ptr);

    private native void nDestroy(long ptr);

    private native short nReadShort(long ptr);

    private native short nReadShort(long ptr, short v);

    private native long nReadLong(long ptr);

    private native long nReadLong(long ptr, long v);

    private native byte nReadByte(long ptr);

    private native byte nReadByte(long ptr, byte v);

    private native int nReadInt(long ptr);

    private native int nReadInt(long ptr, int v);

    private native float nReadFloat(long ptr);

    private native float nReadFloat(long ptr, float v);

    private native double nReadDouble(long ptr);

    private native double nReadDouble(long ptr, double v);

    private native int[] nReadIntArray(long ptr);

    private native float[] nReadFloatArray(long ptr);

    private native byte[] nReadBytes(long ptr);
    // endregion
}
