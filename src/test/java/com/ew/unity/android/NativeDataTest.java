/*
 * Checks the binary format used to pass objects between Java and Unity. NativeAgent.bytes
 * serialises an object, NativeAgent.reader wraps the bytes in a handle and NativeAgent.read
 * rebuilds a typed object from it. The lower-level tests write fields with NativeDataWriter and
 * read them back with NativeDataReader in the same order.
 */
package com.ew.unity.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.nativedata.CompositeNativeData;
import app.nativedata.StringMapNativeData;
import app.nativedata.StringNativeData;
import jaldemex.DebugJaldeMex.TestPayload;

@RunWith(RobolectricTestRunner.class)
public class NativeDataTest {
    @Test
    public void everyFieldTypeAndANestedObjectRoundTrip() {
        TestPayload sent = new TestPayload();
        sent.t.s = "nested";
        // The objects are compared by toString, so the round trip must keep every field that
        // toString shows.
        TestPayload back = NativeAgent.read(NativeAgent.reader(NativeAgent.bytes(sent)), TestPayload.class);
        assertEquals(sent.toString(), back.toString());

        // A fresh payload keeps its defaults: the nested string stays null and the array comes
        // back as 2, 4, 6, 8.
        TestPayload defaults = NativeAgent.read(NativeAgent.reader(NativeAgent.bytes(new TestPayload())), TestPayload.class);
        assertNull(defaults.t.s);
        assertArrayEquals(new int[]{2, 4, 6, 8}, defaults.a);
    }

    @Test
    public void listsKeepNullElementsEmptyOrNullListsReadAsNullAndTheEndGivesDefaults() {
        // Values are read back in exactly the order they are written here.
        NativeDataWriter writer = new NativeDataWriter();
        writer.writeObjectList(Arrays.asList(new StringNativeData("a"), null));
        writer.writeObjectList(Collections.<StringNativeData>emptyList());
        writer.writeObjectArray(null);
        writer.writeString(null);
        NativeDataReader reader = new NativeDataReader(writer.detach());

        // The null element comes back as null at index 1.
        List<StringNativeData> list = reader.readObjectList(StringNativeData.class);
        assertEquals("a", list.get(0).text);
        assertNull(list.get(1));
        // An empty list is read back as null, not as an empty list.
        assertNull(reader.readObjectList(StringNativeData.class));
        assertNull(reader.readObjectArray(StringNativeData.class));
        assertNull(reader.readString());
        // Past the end of the data every read gives its default: null for objects and lists, and
        // the given 5 for an int.
        assertNull(reader.readObject(StringNativeData.class));
        assertEquals(5, reader.readInt(5));
        assertNull(reader.readObjectList(StringNativeData.class));
    }

    @Test
    public void aMapTravelsNestedAndNullStaysNull() {
        Map<String, String> params = new HashMap<>();
        params.put("level", "3");
        CompositeNativeData sent = new CompositeNativeData();
        sent.number = 2;
        sent.text = "level_end";
        sent.nested = new StringMapNativeData(params);
        CompositeNativeData back = NativeAgent.read(NativeAgent.reader(NativeAgent.bytes(sent)), CompositeNativeData.class);
        // The map inside the nested object arrives equal to the one sent.
        assertEquals(params, back.nested.map);

        // A nested object whose map is null keeps it null, and a null nested object stays null.
        sent.nested = new StringMapNativeData(null);
        assertNull(NativeAgent.read(NativeAgent.reader(NativeAgent.bytes(sent)), CompositeNativeData.class).nested.map);
        sent.nested = null;
        assertNull(NativeAgent.read(NativeAgent.reader(NativeAgent.bytes(sent)), CompositeNativeData.class).nested);
    }
}
