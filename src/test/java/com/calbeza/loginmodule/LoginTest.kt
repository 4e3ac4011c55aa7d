package com.calbeza.loginmodule

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.login.HyperlinkTextView
import app.login.LoginButton
import app.login.LoginFormView
import app.login.ValidatedTextField
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ObserverStore
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.useDomain
import com.calbeza.gen6.validation.ValidationManager
import com.calbeza.gen6.withServer
import com.calbeza.mainmodule.MainModule
import com.calbeza.mainmodule.RecordingWebView
import com.calbeza.sportsbook.StartFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /** The members server: the login methods, the login, its redirect and the logout. */
    private class Members(var loginReply: String = """{"authenticationStatus":"Authenticated"}""") : Dispatcher() {
        val requests = ConcurrentLinkedQueue<RecordedRequest>()

        override fun dispatch(request: RecordedRequest): MockResponse {
            requests.add(request)
            val path = request.path!!
            return when {
                path.startsWith("/moswrapperapi/authenticationmethods") ->
                    MockResponse().setBody("""{"AuthenticationMethods":["Standard","Pin","KML"]}""")
                path.startsWith("/loginapi/lp/login") -> MockResponse().setBody(loginReply)
                path.startsWith("/loginpageredirectapi/redirect") -> MockResponse().setBody("True|1|x|2|PSTK42|GB|cf|hd|tt")
                path.startsWith("/gamingservices/gam-client-gos-svcv1/gamingconfigurationv2") -> MockResponse().setBody(
                    """{"casino":{"sub_domain":"www","path":"/","name":"casino","members_platform":"true","login_type":"0","product_id":"3","root_path":"/casino"}}""")
                else -> MockResponse().setBody("")
            }
        }

        /** The first request for [path], while the app's main thread keeps running. */
        fun take(path: String): RecordedRequest {
            var found: RecordedRequest? = null
            await {
                found = found ?: requests.poll()?.takeIf { it.path!!.startsWith(path) }
                found != null
            }
            return found!!
        }
    }

    /** The main screen in the app's current activity, as AppDelegate shows it. */
    private fun mainScreen(server: MockWebServer): MainModule = appMainScreen().apply {
        CookieStore2.instance.baseUrl = java.net.URL(server.url("/").toString())
    }

    /** Posts [message] for [event] on the web view's script bridge, as the page's script does. */
    private fun WebViewContainer.postFromPage(event: BridgeEvent, message: String) {
        val bridge = shadowOf(webview).getJavascriptInterface("androidMessageHandlers")
        bridge.javaClass.getMethod("postMessage", String::class.java, String::class.java).invoke(bridge, event.wireName, message)
    }

    private inline fun <reified T> shown(main: MainModule) = StartFlow.views(main).filterIsInstance<T>()

    /** A finger's tap, down and up, at the view's centre. */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
    }

    /** The session is the app's one for the whole run: each test starts it signed out, with no login methods fetched yet. */
    @Before
    fun signedOut() {
        freshFrames()
        CookieStore2.instance.clear()
        PreferencesStore.additionalPrefs.clear()
        AppGlobals.userSettings.loggedIn = false
        LoginSessionHolder.session.setUpdatePending(false)
    }

    /**
     * The app's popups, frame ticker and layout queue are shared by the whole run: the session's
     * protocol closes what it showed, the animations run out and the queued layout work is done
     * before the next test.
     */
    @After
    fun settled() {
        LoginSessionHolder.session.reset()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        ValidationManager.getInstance().flush()
    }

    /**
     * Opens the casino tab, whose page asks for the login (Gaming_Login), and fills in the form's
     * two fields.
     */
    private fun loginFormFilled(main: MainModule, showDemo: Boolean = false): LoginFormView {
        main.openTab(PageTab.CASINO, "")
        // The login methods are fetched as the tab's page is set up; the page then asks.
        LoginSessionHolder.session.refreshLoginPreferences()
        await { LoginSessionHolder.session.isPasscodeAvailable() }
        main.casinoView.webView.postFromPage(BridgeEvent.Gaming, """{"message":"Gaming_Login","show_demo":$showDemo}""")
        await { shown<LoginFormView>(main).isNotEmpty() }
        val form = shown<LoginFormView>(main).single()
        val (user, password) = StartFlow.views(form).filterIsInstance<ValidatedTextField>()
        user.inputField.text = "alice"
        password.inputField.text = "s3cret"
        return form
    }

    @Test
    fun theCasinoPagesGamingLoginShowsTheLoginFormWithTheOfferedOptions() = withServer { server ->
        server.dispatcher = Members()
        val main = mainScreen(server)
        val form = loginFormFilled(main, showDemo = true)
        // The title, the keep-me-logged-in option (the login methods offer KML) and the demo link.
        await { form.children.count { it is StyledTextView && it.visible } == 3 }
        assertTrue(form.children.filterIsInstance<HyperlinkTextView>().single().visible)
    }

    @Test
    fun aLoginAgainstTheMembersServerSetsTheSession() = withServer { server ->
        val members = Members()
        server.dispatcher = members
        val main = mainScreen(server)
        val form = loginFormFilled(main)
        tap(StartFlow.views(form).filterIsInstance<LoginButton>().single())

        val login = members.take("/loginapi/lp/login")
        assertEquals("POST", login.method)
        val body = login.body.readUtf8()
        assertTrue(body, body.contains("txtUNEM=alice") && body.contains("txtPassword=s3cret") && body.contains("AuthenticationMethod=0"))
        assertTrue(members.take("/loginpageredirectapi/redirect").path!!.contains("IS=1"))
        await { AppGlobals.userSettings.loggedIn }
        assertEquals("PSTK42", CookieStore2.instance.getSessionToken())
        // The form closes a second after the login completes.
        await { !PopupManager.isPopupShowing(form) }
    }

    /** The stand-in backend's user, whom the form fills in, signs in through it and out again. */
    @Test
    fun theStandInBackendsUserSignsInThroughTheFormAndOut() = StartFlow.withBackend("{}") { backend ->
        useDomain(backend.url)
        val main = appMainScreen().apply { CookieStore2.instance.baseUrl = URL(backend.url) }
        val form = loginFormFilled(main)
        tap(StartFlow.views(form).filterIsInstance<LoginButton>().single())
        await { AppGlobals.userSettings.loggedIn }
        await { !PopupManager.isPopupShowing(form) }

        LoginSessionHolder.session.logout()
        await { !AppGlobals.userSettings.loggedIn }
        assertTrue(backend.requests.toString(), "GET /Members/lp/logout/default.aspx" in backend.requests)
    }

    /**
     * The stand-in backend's user, signed in, sets a passcode from the casino page (a weak one is
     * refused first) and the page is told that it is enabled; after a logout the page's login asks
     * for the passcode, refuses a wrong one and signs in with the one set.
     */
    @Test
    @Config(shadows = [RecordingWebView::class])
    fun theStandInBackendsUserSetsAPasscodeAndSignsInWithItAfterALogout() = StartFlow.withBackend("{}") { backend ->
        useDomain(backend.url)
        val main = appMainScreen().apply { CookieStore2.instance.baseUrl = URL(backend.url) }
        val texts = ObserverStore.getStore(AppModule.LoginModule).values
        texts["pleasechooseastrongerpasscode"] = "Please choose a stronger passcode"
        texts["twoattemptsremaining"] = "Two attempts remaining"
        texts["pleasereenterpasscode"] = "Please enter your passcode again"
        fun showing(view: View, text: String) = StartFlow.views(view).any { it is StyledView && it.text == text || it is StyledTextView && it.text == text }
        val form = loginFormFilled(main)
        tap(StartFlow.views(form).filterIsInstance<LoginButton>().single())
        // The sign-in fetches the login methods again; the page offers a passcode once they are in.
        await { AppGlobals.userSettings.loggedIn && !PopupManager.isPopupShowing(form) && LoginSessionHolder.session.isPasscodeAvailable() }

        main.casinoView.webView.postFromPage(BridgeEvent.Gaming, """{"message":"Enable_PassCode"}""")
        await { shown<PasscodeSetupView>(main).isNotEmpty() }
        val setup = shown<PasscodeSetupView>(main).single()
        // The keypad's hidden field only grows: each new character is the next digit.
        var typed = ""
        fun type(field: EditText, pin: String) = pin.forEach { typed += it; field.setText(typed) }
        val keypad = StartFlow.views(setup).filterIsInstance<EditText>().single()
        type(keypad, "1234")
        assertTrue(showing(setup, "Please choose a stronger passcode"))
        type(keypad, "2580")
        tap(StartFlow.views(setup).filterIsInstance<NextButton>().single())
        await { showing(setup, "Please enter your passcode again") }
        type(keypad, "2580")
        tap(StartFlow.views(setup).filterIsInstance<NextButton>().single())
        await { RecordingWebView.scripts.any { it.contains("Sports_AuthenticationMethods_Response") && it.contains("passcode: \"ENABLED\"") } }

        LoginSessionHolder.session.logout()
        await { !AppGlobals.userSettings.loggedIn && CookieStore2.instance.getSessionToken() == null && LoginSessionHolder.session.isPasscodeAvailable() }
        main.casinoView.webView.postFromPage(BridgeEvent.Gaming, """{"message":"Gaming_Login","show_demo":false}""")
        await { shown<PasscodeModal>(main).isNotEmpty() }
        val modal = shown<PasscodeModal>(main).single()
        typed = ""
        val passcode = StartFlow.views(modal).filterIsInstance<EditText>().single()
        type(passcode, "1357")
        await { showing(modal, "Two attempts remaining") }
        assertFalse(AppGlobals.userSettings.loggedIn)
        type(passcode, "2580")
        await { AppGlobals.userSettings.loggedIn && !PopupManager.isPopupShowing(modal) }
    }

    @Test
    fun aRejectedLoginLeavesTheSessionSignedOutAndTheFormOpenForASecondAttempt() = withServer { server ->
        val members = Members(loginReply = """{"authenticationStatus":"NotAuthenticated","msg":"1"}""")
        server.dispatcher = members
        val main = mainScreen(server)
        val form = loginFormFilled(main)
        tap(StartFlow.views(form).filterIsInstance<LoginButton>().single())
        members.take("/loginapi/lp/login")
        await { StartFlow.views(form).filterIsInstance<app.login.LoginErrorPopover>().single().visible }
        assertFalse(AppGlobals.userSettings.loggedIn)
        assertEquals(1, shown<LoginFormView>(main).size)

        // The user tries again, with the right password.
        members.loginReply = """{"authenticationStatus":"Authenticated"}"""
        StartFlow.views(form).filterIsInstance<ValidatedTextField>()[1].inputField.text = "r1ght"
        ValidationManager.getInstance().flush()
        tap(StartFlow.views(form).filterIsInstance<LoginButton>().single())
        assertTrue(members.take("/loginapi/lp/login").body.readUtf8().contains("txtPassword=r1ght"))
        await { AppGlobals.userSettings.loggedIn }
    }

    @Test
    fun aPasscodeLoginSendsThePinWithTheStoredDeviceAndToken() = withServer { server ->
        val members = Members()
        server.dispatcher = members
        val main = mainScreen(server)
        // The passcode login's credentials, as the members site leaves them in the aaat cookie.
        CookieStore2.instance.setCookie("aaat", "", "am=1&di=DEV1&at=TOK1")
        LoginSessionHolder.session.refreshLoginPreferences()
        await { LoginSessionHolder.session.loginType == LoginType.Passcode }
        LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
        await { shown<PasscodeModal>(main).isNotEmpty() }

        // The four digits are typed one after the other into the modal's hidden field.
        val modal = shown<PasscodeModal>(main).single()
        val field = StartFlow.views(modal).filterIsInstance<EditText>().single()
        listOf("1", "12", "123", "1234").forEach { field.setText(it) }

        val body = members.take("/loginapi/lp/login").body.readUtf8()
        assertTrue(body, body.contains("Pin=1234") && body.contains("AuthenticationMethod=1"))
        assertTrue(body, body.contains("DeviceId=DEV1") && body.contains("AuthenticationToken=TOK1"))
        await { AppGlobals.userSettings.loggedIn }
        await { !PopupManager.isPopupShowing(modal) }
    }

    @Test
    fun aLogoutSignsTheSessionOutAtTheMembersServer() = withServer { server ->
        val members = Members()
        server.dispatcher = members
        mainScreen(server)
        AppGlobals.userSettings.loggedIn = true
        LoginSessionHolder.session.logout()
        assertEquals("GET", members.take("/Members/lp/logout/default.aspx").method)
        await { !AppGlobals.userSettings.loggedIn }
    }

    /** A revert of the login token reaches its listener when the login methods that it fetches after it fail. */
    @Test
    fun aRevertReachesItsListenerWhenTheLoginMethodsFail() = withServer { server ->
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.path!!.startsWith("/moswrapperapi/authenticationmethods"))
                MockResponse().setResponseCode(500) else MockResponse().setBody("{}")
        }
        CookieStore2.instance.baseUrl = URL(server.url("/").toString())
        CookieStore2.instance.setCookie("aaat", "", "am=1&di=DEV1&at=TOK1")
        var reverted = false
        LoginSessionHolder.session.revertAuthorisationToken(LoginStateManager.RevertAuthTokenListener { reverted = true })
        await { reverted }
    }
}
