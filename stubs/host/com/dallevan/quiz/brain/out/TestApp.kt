// The host's part (Robolectric uses this Test-prefixed application in place of App): a device
// creates the manifest's content providers before Application.onCreate, and Robolectric does not,
// so this does it first; and the device here has no network. Each test is a new process, so the
// process-wide foreground tracker starts anew.
package com.dallevan.quiz.brain.out

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.ew.unity.android.ForegroundTracker
import com.ixtafen.ads.InitContentProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TestApp : App() {
    override fun onCreate() {
        ForegroundTracker.INSTANCE = null
        shadowOf(getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "$packageName.lifecycle-process")
        Robolectric.setupContentProvider(InitContentProvider::class.java, "$packageName.sdkx.init")
        super.onCreate()
    }
}
