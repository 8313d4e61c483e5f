/*
 * Inbound native level message holding a level name, finish type, score, hint strings and a
 * position. The companion holds state and pass-type codes.
 */
package com.dallevan.quiz.brain.out.info

import app.nativedata.StringNativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgDeepLevel : NativeSerializable {
    var level: String= ""
    var hints: Array<StringNativeData> = emptyArray()
    var finishType= 0
    var score= 0
    var position= 0

    /**
     * None of these constants is used inside this file.
     */
    companion object {
        const val STATE_BEGIN = 1
        const val STATE_STOP = 2

        const val PASS_TYPE_BASE = 1
        const val PASS_TYPE_EXIT = 2
        const val PASS_TYPE_AD = 3
        const val PASS_TYPE_TOOLS = 4
        const val PASS_TYPE_FAIL = 5
        const val PASS_TYPE_REPLAY = 6

    }

    override fun writer(writer: NativeDataWriter) {}

    /**
     * The read order is level, finishType, score, hints, position, which differs from the field
     * order. A null level becomes "def" and a null hint array becomes empty.
     */
    override fun reader(reader: NativeDataReader) {
        level = reader.readString() ?: "def"
        finishType = reader.readInt()
        score = reader.readInt()
        hints = reader.readObjectArray(StringNativeData::class.java) ?: emptyArray()
        position = reader.readInt()
    }
}
