/*
 * A single-method callback that receives a non-null result of type T.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;

public interface ResultCallback<T> {
    void call(@NonNull T result);
}
