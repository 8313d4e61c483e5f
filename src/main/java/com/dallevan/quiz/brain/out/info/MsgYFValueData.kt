/*
 * One typed key/value pair from the native side, where type selects which of the three value
 * fields getValue returns.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgYFValueData : NativeSerializable {

    var type = -1
    var key : String?= null
    var strValue : String?= null
    var intValue = 0
    var floatValue = 0

    /**
     * Type 0 gives strValue, 1 gives intValue, 2 gives floatValue (held as an Int), and any other
     * type gives null; for example, type 1 with intValue 7 returns 7.
     */
    fun getValue(): Any? {
        return when (type) {
            0 -> strValue
            1 -> intValue
            2 -> floatValue
            else -> null
        }
    }

    /**
     * All three value fields are read for every entry whatever its type, so the sender must always
     * write all of them.
     */
    override fun reader(reader: NativeDataReader) {
        key = reader.readString()
        type = reader.readInt()
        strValue = reader.readString()
        intValue = reader.readInt()
        floatValue = reader.readInt()
    }

    override fun writer(writer: NativeDataWriter) {}
}
