/*
 * Inbound native message with an int type followed by five nullable strings, read in declaration
 * order; nothing is written back.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgDeepRes : NativeSerializable {


    var type: Int = 0
    var res_value: String? = null
    var res_keep: String? = null
    var key: String? = null
    var key_sub: String? = null
    var position: String? = null

    override fun writer(writer: NativeDataWriter) = Unit

    /**
     * The reader is positional, so changing this order shifts every later field.
     */
    override fun reader(reader: NativeDataReader) {
        type = reader.readInt()
        res_value = reader.readString()
        res_keep = reader.readString()
        key = reader.readString()
        key_sub = reader.readString()
        position = reader.readString()
    }
}
