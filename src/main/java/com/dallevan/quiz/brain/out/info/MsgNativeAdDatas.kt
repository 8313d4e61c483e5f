/*
 * Outbound-only list of MsgNativeAdData: entries are added one by one and written as a single
 * object list, while reading does nothing.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgNativeAdDatas() : NativeSerializable {

    /**
     * Nothing here clears this list, so reusing one instance resends earlier ads.
     */
    val adDatas: MutableList<MsgNativeAdData> = mutableListOf()

    fun addAd(ad: MsgNativeAdData) {
        adDatas.add(ad)
    }

    override fun reader(reader: NativeDataReader) = Unit

    override fun writer(writer: NativeDataWriter) {
        writer.writeObjectList(adDatas)
    }
}
