/*
 * Static entry points marked Keep so that native code can reach them by name. msgCallback forwards
 * native messages to ByteMessageDispatcher. The other methods serve Unity calls: they delegate to
 * UnityBridge providers with the current activity, return app directory paths, or run actions
 * whose arguments arrive as a native data pointer. Action results either go back through a
 * callback or are serialized into a NativeDataWriter whose packet is returned as a raw pointer.
 */
package com.ew.unity.android;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

final class GameUtils {
    private GameUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new AssertionError("Don't instance.");
    }

    // region Native to Unity sendMessage

    @Keep
    public static void msgCallback(int object, int messageId, ByteBuffer bytes, byte type) {
        ByteMessageDispatcher.dispatch(object, messageId, bytes, type);
    }

    // endregion

    // region Unity to Native Method

    @Keep
    public static void nAf(String filePath, int media, boolean onOff) {
        UnityBridge.getInstance().getStoreProvider().save(UnityBridge.getCurrentActivity(), filePath, media, onOff);
    }

    @Keep
    public static void nAe(String filePath, int media, int platform, boolean onOff) {
        UnityBridge.getInstance().getStoreProvider().share(UnityBridge.getCurrentActivity(), filePath, media, platform, onOff);
    }

    @Keep
    public static void nAg(int type, long value) {
        UnityBridge.getInstance().getGameProvider().returnHome(UnityBridge.getCurrentActivity(), type, value);
    }

    @Keep
    public static void nAb() {
        // The flag is set before unityStarted, so code run by the provider already sees initialized
        // as true.
        UnityBridge.getInstance().initialized = true;
        UnityBridge.getInstance().getGameProvider().unityStarted(UnityBridge.getCurrentActivity());
    }

    @Keep
    public static String nAp() {
        // Both directory methods go through ApplicationHolder, so they throw if no Application can
        // be resolved.
        return ApplicationHolder.getApplication().getFilesDir().getAbsolutePath();
    }

    @Keep
    public static String nAq() {
        return ApplicationHolder.getApplication().getCacheDir().getAbsolutePath();
    }

    // region 通用功能

    @Keep
    public static void nAl(final int actionId, final long pointer, long nativeDataPtr) {
        // The reader wraps the caller's pointer directly; it is destroyed when readObject is
        // called on the holder.
        NativeObjectHolder no = new NativeObjectHolder(new NativeDataReader(nativeDataPtr));
        UnityBridge.getInstance().dispatchActionAsync(actionId, no, new UnityBridge.NativeResultCallback(actionId, pointer));
    }

    @Keep
    public native static void nAm(int actionId, long pointer, long nativeDataPtr);

    @Keep
    public static void nAj(int actionId, long nativeDataPtr) {
        NativeObjectHolder no = new NativeObjectHolder(new NativeDataReader(nativeDataPtr));
        UnityBridge.getInstance().dispatchAction(actionId, no);
    }

    @Keep
    public static long nAk(int actionId, long nativeDataPtr) {
        NativeObjectHolder no = new NativeObjectHolder(new NativeDataReader(nativeDataPtr));
        NativeSerializable nativeData = UnityBridge.getInstance().dispatchActionForResult(actionId, no);
        // A null result is reported as pointer 0, the same value detach gives for a destroyed
        // writer.
        if (nativeData == null) return 0L;

        NativeDataWriter writer = new NativeDataWriter();
        nativeData.writer(writer);

        // 讓客戶端自行處理
        long l = writer.detach();
        writer.destroy();
        return l;
    }

    @Keep
    public static int[] nAo(int w, int h) {
        UnityBridge.getInstance().getGameProvider();
        // Always returns four zeros, whatever w and h are.
        return new int[]{0, 0, 0, 0};
    }

    // endregion

    // endregion
}
