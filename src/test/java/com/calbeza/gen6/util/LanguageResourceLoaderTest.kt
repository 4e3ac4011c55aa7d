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
            var shown: String? = null
            // Register before restoring so the observer is told when the strings load.
            ObserverStore.getStore(AppModule.LoginModule).observe("title", object : ModuleValueStore {
                override fun replaceValue(newValue: String) { shown = newValue }
            })
            LanguageResourceLoader.restoreLanguage()
            // A loaded machine may take seconds over the first request of a fresh process.
            awaitMain(20) { shown != null }
            assertEquals("Log in", shown)
            // Only the start of the query is checked.
            assertTrue(server.takeRequest().path!!.startsWith("/applanguageapi/getdata?a=1&cid="))
        }
    }
}
