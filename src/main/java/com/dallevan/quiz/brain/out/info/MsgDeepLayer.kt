/*
 * Inbound native message describing a change: a key, a layer, target ids, before and after int
 * values and tool strings. The writer is empty, so data only flows in.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgDeepLayer : NativeSerializable {

    var key: String?=null
    var layer: String?=null
    var target_id: String?=null
    var target_sub_id: String?=null
    var value_before= 0
    var value_after= 0
    var use_tools: String?=null
    var gain_tools: String?=null
    override fun writer(writer: NativeDataWriter) = Unit

    /**
     * Fields are read in declaration order. Strings stay null when the reader returns null, unlike
     * the other messages here that default to empty.
     */
    override fun reader(reader: NativeDataReader) {
        key = reader.readString()
        layer = reader.readString()
        target_id = reader.readString()
        target_sub_id = reader.readString()
        value_before = reader.readInt()
        value_after = reader.readInt()
        use_tools = reader.readString()
        gain_tools = reader.readString()

    }
}
