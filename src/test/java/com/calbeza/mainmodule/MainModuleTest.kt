package com.calbeza.mainmodule

import androidx.activity.ComponentActivity
import android.widget.TextView
import backend.BackendServer
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.useDomain
import com.calbeza.sportsbook.StartFlow
import com.calbeza.startupmodule.ForceUpdateScreen
import com.calbeza.startupmodule.UnsupportedOsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainModuleTest {
    /** The main screen once startup is complete, against a backend with the given minimum versions. */
    private fun mainScreenWith(backend: BackendServer): MainModule {
        useDomain(backend.url)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The app is installed from outside a store.
        shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, null, null)
        LayoutView.initScale()
        return MainModule(activity).apply {
            activity.setContentView(this)
            onAddedToSuperview()
            setStartupComplete(true)
        }
    }

    private fun texts(main: MainModule) = StartFlow.views(main).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theVersionCheckCoversTheMainScreenWithTheUpdateOrTheUnsupportedDeviceScreen() {
        BackendServer(minVersion = "5.0").let { backend ->
            backend.start()
            val main = mainScreenWith(backend)
            awaitMain { main.children.any { it is ForceUpdateScreen } }
            awaitMain { "A new version of the app is available. Please update to continue." in texts(main) }
            assertTrue(backend.requests[0], backend.requests[0].startsWith("GET /appconfigapi/gam-row/android/1/minversions/?isplaystore=0&time="))
            backend.stop()
        }
        BackendServer(minOs = 99).let { backend ->
            backend.start()
            val main = mainScreenWith(backend)
            awaitMain { main.children.any { it is UnsupportedOsView } }
            awaitMain { "Android API 35 is no longer supported. Please use our website instead." in texts(main) }
            assertEquals(1, main.children.count { it is UnsupportedOsView })
            backend.stop()
        }
    }
}
