package com.calbeza.loginmodule

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ObserverStore
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentLinkedQueue

@RunWith(RobolectricTestRunner::class)
class BiometricLoginTest {
    @Test
    fun aCancelledDevicePromptKeepsTheStoredPinAndItsSuccessNeedsTheKeystoreToReadIt() = withServer { server ->
        val paths = ConcurrentLinkedQueue<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path!!)
                return MockResponse().setBody("""{"AuthenticationMethods":["Standard","Fingerprint"]}""")
            }
        }
        freshFrames()
        val activity = appMainScreen().context
        CookieStore2.instance.baseUrl = URL(server.url("/").toString())
        PreferencesStore.additionalPrefs.clear()
        // The login module's texts, as the app's language load leaves them; the prompt's title is one.
        ObserverStore.getStore(AppModule.LoginModule).values["pleaseauthenticate"] = "Please authenticate"
        // A device that can authenticate, whose fingerprint login the members site has set up: a
        // biometric pin stored under the keystore's key, the login's credentials in aaat.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val pins = activity.getSharedPreferences("bet365.Fingerprint", Context.MODE_PRIVATE)
        pins.edit().putString("bet365.Fingerprint.TOUCH_ID", "c2VhbGVk").commit()
        CookieStore2.instance.setCookie("aaat", "", "am=5&di=DEV5&at=TOK5")
        LoginSessionHolder.session.setUpdatePending(false)
        LoginSessionHolder.session.refreshLoginPreferences()
        await { LoginSessionHolder.session.loginType == LoginType.AndroidFingerprint }

        // The login asks the device's biometric prompt; the user cancels it.
        LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
        await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled")
        await { ShadowBiometricPrompt.getCurrentPrompt() == null }
        assertEquals("c2VhbGVk", pins.getString("bet365.Fingerprint.TOUCH_ID", null))
        // The prompt takes its time to go away before it can be asked again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        // Authenticated: the pin is read from storage, which needs the keystore and a secure lock
        // screen; without them it can't be read here, so no login goes to the members server.
        LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
        await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        await { ShadowBiometricPrompt.getCurrentPrompt() == null }
        Thread.sleep(200)
        assertTrue(paths.toString(), paths.none { it.startsWith("/loginapi/lp/login") })
        assertNotNull(pins.getString("bet365.Fingerprint.TOUCH_ID", null))
    }

    /**
     * Disabling biometrics when they aren't enabled leaves the manager free: a later Enable_Biometrics
     * starts the enrolment, which begins by clearing the failed attempts.
     */
    @Test
    fun enablingBiometricsAfterADisableWithNothingToDisableStartsTheEnrolment() {
        PreferencesStore.additionalPrefs.clear()
        val preferences = PreferencesStore.getAdditionalPrefs<LoginPreferences>().apply { failedAttempts = 3 }
        val manager = BiometricLoginManager()
        manager.onShown()
        manager.onHidden()
        assertEquals(0, preferences.failedAttempts)
    }
}
