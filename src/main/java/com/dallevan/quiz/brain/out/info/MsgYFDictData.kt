/*
 * Turns an inbound list of MsgYFValueData into an event name plus a property map.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgYFDictData : NativeSerializable {

    var map = mutableMapOf<String, Any>()
    var eventName = ""

    /**
     * An entry keyed event_name or property_name sets eventName, and its strValue must be non-null
     * or !! throws. Every other entry goes into map by key, is skipped when getValue gives null,
     * and a repeated key keeps the last value. For example, [event_name="win", score type 1 = 5]
     * gives eventName "win" and map {score=5}.
     */
    override fun reader(reader: NativeDataReader) {
        reader.readObjectList(MsgYFValueData::class.java)?.forEach {
            if (it != null) {
                if (it.key == "event_name" || it.key == "property_name") {
                    eventName = it.strValue!!
                } else {
                    val any = it.getValue()
                    if (any != null)
                        map[it.key!!] = any
                }
            }
        }
    }

    override fun writer(writer: NativeDataWriter) {}
}
