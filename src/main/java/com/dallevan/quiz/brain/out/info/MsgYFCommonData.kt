/*
 * Inbound message with an area id, scene id and position, read in that order; nulls become empty
 * strings and nothing is written.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgYFCommonData : NativeSerializable {

    /**
     * Declared first but read last.
     */
    var pos= 0
    var area_id = ""
    var scene_id = ""
    override fun writer(writer: NativeDataWriter) {}

    override fun reader(reader: NativeDataReader) {
        area_id = reader.readString() ?: ""
        scene_id = reader.readString() ?: ""
        pos = reader.readInt()
    }

}
