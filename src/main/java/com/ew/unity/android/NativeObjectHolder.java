/*
 * Wraps a NativeDataReader for a single deserialization: readObject builds an object of the
 * requested class from the reader, then destroys the reader whether or not reading succeeded.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 請不要重複呼叫{@link #readObject(Class)}，讀取後會銷毀 native 資料，之後再呼叫只會回傳 {@code null}。
 */
public final class NativeObjectHolder {
    public final NativeDataReader reader;

    public NativeObjectHolder(NativeDataReader reader) {
        this.reader = reader;
    }

    /**
     * 從呼叫端 native 數據中解析出來。
     *
     * @param cls 對象的類型
     */
    @Nullable
    public <T extends NativeSerializable> T readObject(@NonNull Class<T> cls) {
        // Once destroyed, ptr is 0, so any later call returns null here.
        if (reader.isNull()) return null;

        try {
            T t = cls.newInstance();
            t.reader(reader);
            return t;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        } finally {
            // 自己清理。
            reader.destroy();
        }
    }
}
