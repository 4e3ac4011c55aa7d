package com.calbeza.gen6.util

import org.robolectric.RuntimeEnvironment
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageResourceLoaderTest {
    @Test
    fun theLanguageStringsFillEachModulesStoreAndTellItsObservers() {
        withServer(MockResponse().setBody("""{"LoginModule": {"title": "Log in"}}""")) { server ->
            PreferencesStore.init(RuntimeEnvironment.getApplication())
            // The store holds its observers weakly, as a label holds itself, so the wait reads the
            // value through the observer to keep it alive until the strings come.
            val title = object : ModuleValueStore {
                var shown: String? = null
                override fun replaceValue(newValue: String) { shown = newValue }
            }
            ObserverStore.getStore(AppModule.LoginModule).observe("title", title)
            LanguageResourceLoader.restoreLanguage()
            awaitMain { title.shown != null }
            assertEquals("Log in", title.shown)
            assertTrue(server.takeRequest().path!!.startsWith("/applanguageapi/getdata?a=1&cid="))
        }
    }
}
