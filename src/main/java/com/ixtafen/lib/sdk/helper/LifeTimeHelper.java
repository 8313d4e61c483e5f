package com.ixtafen.lib.sdk.helper;

import androidx.annotation.Keep;

import com.ixtafen.lib.log.IxtafenLog;

import util.KeyValueStore;

@Keep
public class LifeTimeHelper {
    private static final String mLifeTimeKey = "ixtafen_sdk_life_time";
    public static long mLifeTime = KeyValueStore.getLong(mLifeTimeKey, 0L);
    public static long mLastTime = 0;

    public static long getLifeTime() {
        long current = System.currentTimeMillis();
        long diff = mLastTime == 0 ? 0 : current - mLastTime;
        return mLifeTime + diff;
    }

    /**
     * Adds the time since the last onResume to the persisted total. For example, resuming at 10
     * 000 ms and pausing at 70 000 ms adds 60 000 ms. Until the next onResume nothing more counts.
     */
    public static void onPause() {
        long current = System.currentTimeMillis();
        long diff = mLastTime == 0 ? 0 : current - mLastTime;
        mLifeTime += diff;
        mLastTime = 0;
        KeyValueStore.putLong(mLifeTimeKey, mLifeTime);
        IxtafenLog.i("【onPause】lifeTime=" + (mLifeTime / 1000) + "秒");
    }

    public static void onResume() {
        mLastTime = System.currentTimeMillis();
    }
}
