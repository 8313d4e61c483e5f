/*
 * Declares native entry points that send an integer object and message id to Unity, optionally
 * with a string, a handle or a byte buffer.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

@SuppressWarnings({"UnusedReturnValue", "SpellCheckingInspection"})
public final class UnityMessage {

    public static native void sendMessage(int object, int messageId);

    public static native void sendMessage(int object, int messageId, @Nullable String value);

    private static native void nSendMessage(int object, int messageId, long handle);

    private static native void nSendMessage(int object, int messageId, byte[] buf, int offset, int version);
}
