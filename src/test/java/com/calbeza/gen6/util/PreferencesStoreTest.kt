/*
 * Checks that PreferencesStore reads back the values written to the device. While preference sync
 * is on, it also posts a string list to /userpreferencesapi/update.
 */
package com.calbeza.gen6.util

import org.robolectric.RuntimeEnvironment
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {
    @Test
    fun settingsAreStoredOnTheDeviceAndListsAreSyncedToTheUsersPreferences() {
        withServer(MockResponse()) { server ->
            PreferencesStore.init(RuntimeEnvironment.getApplication())
            // The store has to be initialised first, as the init call above does, and each key is
            // read back under the same key it was written with.
            PreferencesStore.setStringPref(SettingKey.LAST_DOMAIN, "https://a.example")
            PreferencesStore.setBooleanForContext(PassCodeKey.INSTALLED_FROM_PLAY_STORE, true)
            assertEquals("https://a.example", PreferencesStore.getStringPref(SettingKey.LAST_DOMAIN))
            assertEquals(true, PreferencesStore.getBooleanPref(PassCodeKey.INSTALLED_FROM_PLAY_STORE))

            // The sync flag is in AppGlobals and is shared across tests, so it is turned on only
            // around the list write and turned off again afterwards.
            AppGlobals.userSettings.isPreferenceSyncEnabled = true
            PreferencesStore.setStringListPref(SettingKey.PREVIOUS_LOGIN, listOf("a", "b"))
            // The first request the server receives is this update, so the two single settings
            // written above sent nothing to it.
            val request = server.takeRequest()
            assertEquals("/userpreferencesapi/update", request.path)
            // The list is joined with a comma, and the comma is URL-encoded as %2C in the form
            // body.
            assertEquals("PreviousLogin=a%2Cb", request.body.readUtf8())
            AppGlobals.userSettings.isPreferenceSyncEnabled = false
        }
    }
}
