/*
 * Inbound native-bridge message carrying an id, a ready flag and a room id; its writer sends
 * nothing.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgDeepAd : NativeSerializable {

    /**
     * Button show and click states; none is referenced in this file.
     */
    companion object{
        const val STATE_BT_SHOW = 1
        const val STATE_BT_CLICK_HASAD = 2
        const val STATE_BT_CLICK_NOAD = 3
        const val STATE_BT_SHOW_NO_AD = 4
    }

    var ready: Boolean = false
    var ID = ""
    var roomID = ""
    override fun writer(writer: NativeDataWriter) = Unit

    /**
     * The read order of string, boolean, string must match the sender's; null strings become
     * empty.
     */
    override fun reader(reader: NativeDataReader) {
        ID = reader.readString() ?: ""
        ready = reader.readBoolean()
        roomID = reader.readString()?:""
    }
}
