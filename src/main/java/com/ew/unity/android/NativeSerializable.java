/*
 * Each implementer writes its fields with writer and reads them back with reader; a field added to
 * one must go into the other at the same position.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;

/**
 * An object that crosses the native bridge: reader and writer keep the same field order.
 * Implementers need an accessible no-arg constructor.
 */
public interface NativeSerializable {
    void reader(@NonNull NativeDataReader reader);

    void writer(@NonNull NativeDataWriter writer);
}
