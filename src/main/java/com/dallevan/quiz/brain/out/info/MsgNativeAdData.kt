/*
 * Two-way native ad entry holding a position, name, package and image, read and written in the
 * same order so that a written record reads back unchanged.
 */
package com.dallevan.quiz.brain.out.info

import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.NativeSerializable

class MsgNativeAdData : NativeSerializable {

    var position = 0
    var name = ""
    var pkg = ""
    var image = ""

    /**
     * Null strings read back as empty, so writer never sends null for these fields.
     */
    override fun reader(reader: NativeDataReader) {
        position = reader.readInt()
        name = reader.readString() ?: ""
        pkg = reader.readString() ?: ""
        image = reader.readString() ?: ""
    }

    override fun writer(writer: NativeDataWriter) {
        writer.writeInt(position)
        writer.writeString(name)
        writer.writeString(pkg)
        writer.writeString(image)
    }
}
