/*
 * Checks that SharedPreferencesHelper, once initialised with a context, reads back a stored value
 * at once and also writes it into the preferences file named app.
 */
package com.cyvanix.framework.utils

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesHelperTest {
    @Test
    fun readsBackWhatItStoredFromTheAppFile() {
        val context: Context = RuntimeEnvironment.getApplication()
        SharedPreferencesHelper.init(context)
        SharedPreferencesHelper.setValue("level", 7)
        assertEquals(7, SharedPreferencesHelper.getValue("level", 0))
        val file = context.getSharedPreferences("app", Context.MODE_PRIVATE)
        // The file may be written later than getValue sees the value, so the test polls it every
        // 10 ms for up to 5 s.
        val deadline = System.currentTimeMillis() + 5000
        while (file.getInt("level", 0) != 7 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(7, file.getInt("level", 0))
    }
}
