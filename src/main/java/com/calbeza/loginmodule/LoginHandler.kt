package com.calbeza.loginmodule

import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.activitylimitmodule.performApiRequest
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.OddsFormat
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.pushnotificationslib.PushPreferences
import com.google.gson.Gson
import java.net.URL
import java.net.URLEncoder

class LoginHandler {

    companion object {
        const val CODE_0 = "0"
        const val CODE_1 = "1"
        const val CODE_2 = "2"
        const val CODE_3 = "3"
        const val CODE_4 = "4"
        const val CODE_5 = "5"
    }

    private var listener: LoginCallback? = null

    fun loginWithPin(passcode: String) {

        val urlParams = UrlParams()
        var screenSize = ""
        // The measured size is captured in a local var; register runs the callback at once with
        // the current viewport.
        ViewAnimator.register { metrics -> screenSize = "${metrics.width} x ${metrics.height}" }

        CookieStore2.instance.getSessionToken()?.let {
            urlParams.put("txtTKN", it)
        }

        urlParams.put("Pin", passcode)
        urlParams.put("txtFlashVersion", "androidApp")
        urlParams.put("platform", AppGlobals.userSettings.platformId)

        LoginSessionHolder.session.getDeviceId()?.let {
            urlParams.put("DeviceId", it)
        }

        // "47" is sent as txtType when no auth token is available.
        urlParams.put("txtType", AppGlobals.authToken ?: "47")
        urlParams.put("AuthenticationMethod", CODE_5)

        LoginSessionHolder.session.getAccessToken()?.let {
            urlParams.put("AuthenticationToken", it)
        }

        urlParams.put("txtScreenSize", screenSize)
        val pushPrefs = PreferencesStore.getAdditionalPrefs<PushPreferences>()
        // vdid is sent only when one has been stored; an empty value is left out of the request.
        if (pushPrefs.vdid.isNotEmpty()) {
            urlParams.put("vdid", pushPrefs.vdid)
        }

        postLoginRequest(urlParams)
    }

    fun loginWithToken() {

        val urlParams = UrlParams()
        var screenSize = ""
        ViewAnimator.register { metrics -> screenSize = "${metrics.width} x ${metrics.height}" }

        urlParams.put("txtType", AppGlobals.authToken ?: "47")

        CookieStore2.instance.getSessionToken()?.let {
            urlParams.put("txtTKN", it)
        }

        urlParams.put("txtFlashVersion", "androidApp")
        urlParams.put("platform", AppGlobals.userSettings.platformId)

        urlParams.put("AuthenticationMethod", CODE_3)

        urlParams.put("txtScreenSize", screenSize)

        val pushPrefs = PreferencesStore.getAdditionalPrefs<PushPreferences>()
        if (pushPrefs.vdid.isNotEmpty()) {
            urlParams.put("vdid", pushPrefs.vdid)
        }

        postLoginRequest(urlParams)
    }

    fun loginWithCredentials(username: String, password: String, kmlSelected: Boolean) {

        val urlParams = UrlParams()
        var screenSize = ""
        ViewAnimator.register { metrics -> screenSize = "${metrics.width} x ${metrics.height}" }

        val platform = AppGlobals.userSettings.platformId
        val type = AppGlobals.authToken ?: "47"
        urlParams.put("txtType", type)
        CookieStore2.instance.getSessionToken()?.let {
            urlParams.put("txtTKN", it)
        }

        urlParams.put("txtFlashVersion", "androidApp")
        urlParams.put("platform", platform)

        // The kmlSelected flag switches AuthenticationMethod between CODE_3 and CODE_0. CODE_3 is
        // also the method used by loginWithToken.
        val kmlCode = if (kmlSelected) CODE_3 else CODE_0
        urlParams.put("txtUNEM", username)
        // The password is URL-encoded here, before UrlParams.encode runs on the form data.
        urlParams.put("txtPassword", URLEncoder.encode(password, "utf-8"))
        urlParams.put("AuthenticationMethod", kmlCode)

        urlParams.put("txtScreenSize", screenSize)

        val pushPrefs = PreferencesStore.getAdditionalPrefs<PushPreferences>()
        if (pushPrefs.vdid.isNotEmpty()) {
            urlParams.put("vdid", pushPrefs.vdid)
        }

        postLoginRequest(urlParams)
    }

    fun loginWithPinAndToken(passcode: String) {

        val urlParams = UrlParams()
        var screenSize = ""
        ViewAnimator.register { metrics -> screenSize = "${metrics.width} x ${metrics.height}" }

        CookieStore2.instance.getSessionToken()?.let {
            urlParams.put("txtTKN", it)
        }

        urlParams.put("Pin", passcode)
        urlParams.put("txtFlashVersion", "androidApp")
        urlParams.put("platform", AppGlobals.userSettings.platformId)

        LoginSessionHolder.session.getDeviceId()?.let {
            urlParams.put("DeviceId", it)
        }

        urlParams.put("txtType", AppGlobals.authToken ?: "47")
        // Pin-and-token login differs from loginWithPin only in using CODE_1 rather than CODE_5.
        urlParams.put("AuthenticationMethod", CODE_1)

        LoginSessionHolder.session.getAccessToken()?.let {
            urlParams.put("AuthenticationToken", it)
        }

        urlParams.put("txtScreenSize", screenSize)
        val pushPrefs = PreferencesStore.getAdditionalPrefs<PushPreferences>()
        if (pushPrefs.vdid.isNotEmpty()) {
            urlParams.put("vdid", pushPrefs.vdid)
        }

        postLoginRequest(urlParams)
    }

    fun logout(urlVariables: UrlParams?) {
        val requestOptions = HTTPLoader.RequestOptions().apply { this.urlVariables = urlVariables }
        val loader = HTTPLoader()
        loader.performLoad(AppGlobals.formatEndpointUrl("www", "members") + "/Members/lp/logout/default.aspx", requestOptions)
        // The handler is assigned after performLoad is called, so this relies on the response
        // being delivered asynchronously. No error handler is set, so on failure the local state
        // stays logged in.
        loader.onBinaryResponse = { data ->
            AppGlobals.userSettings.loggedIn = false
            LoginSessionHolder.session.reset()
        }
    }

    fun logoutAndRedirect(url: URL) {

        val requestOptions = HTTPLoader.RequestOptions()
        val loader = HTTPLoader()
        loader.performLoad(AppGlobals.formatEndpointUrl("www", "members") + "/Members/lp/logout/default.aspx", requestOptions)

        loader.onBinaryResponse = { data ->

            AppGlobals.apply {
                // The domain is switched before the cookie store changes domain, so both point at
                // the new host before the gaming configuration reloads.
                config.domain = url
                CookieStore2.instance.baseUrl = url
                userSettings.loggedIn = false
                LoginSessionHolder.session.reset()
                userSettings.sportsConfig.reload()
            }

            AppGlobals.apply {
                logger.info("logoutAndRedirect completed", mapOf(
                    "new_domain" to url.toString(),
                    "isLoggedIn" to userSettings.loggedIn.toString()
                ))
            }

        }

        // The failure path applies the same domain switch and logout as the success path, so the
        // client ends up logged out on the new domain either way.
        loader.onStringError = { error ->
            AppGlobals.apply {
                logger.error("logoutAndRedirect failed", mapOf(
                    "error" to error,
                    "url" to url.toString()
                ))
                config.domain = url
                CookieStore2.instance.baseUrl = url
                userSettings.loggedIn = false
                LoginSessionHolder.session.reset()
                userSettings.sportsConfig.reload()
            }
        }

    }

    fun redirectAfterLogin() {

        val loader = HTTPLoader()

        val requestOptions = HTTPLoader.RequestOptions().apply {
            contentType = HTTPLoader.ContentType.FORM_ENCODED
            urlVariables = UrlParams().apply {
                // IS=1 is sent as a query variable on a GET. The reply is parsed as a
                // pipe-delimited login result, not as JSON.
                put("IS", "1")
            }
            method = HTTPLoader.HttpMethod.GET
        }

        loader.onBinaryResponse = { data ->
            handleLoginResult(data)
        }

        loader.onStringError = { error ->
            listener?.onLoginFailed()
        }

        performApiRequest(
            AppGlobals.baseUrl(),
            "/loginpageredirectapi/redirect",
            loader,
            requestOptions)
    }

    fun setListener(listener: LoginCallback?) {
        this.listener = listener
    }

    fun getListener() = listener

    private fun handleMembersResponse(data: ByteArray) {
        // Gson's parse failures are exceptions, so they are caught here and reported as a failed
        // authentication.
        try {
            val response = Gson().fromJson(String(data), MembersResponse::class.java)

            // A missing status is treated the same as an explicit not-authenticated status.
            if (response.authenticationStatus == null || response.authenticationStatus == LoginStatus.STATUS_NOT_AUTHENTICATED.value) {
                listener?.onAuthenticationFailed(response)
            } else {
                AppGlobals.apply {
                    userSettings.notificationsRequired = response.notificationsRequired == true

                    response.txtLUN?.let { userSettings.userName = it }
                }

                // When xP is set, the domain-redirect chain owns the outcome, so onAuthenticated
                // and redirectAfterLogin are skipped to avoid reporting success twice.
                if (!handleXpResponse(response)) {
                    listener?.onAuthenticated(response)
                    redirectAfterLogin()
                }
            }
        } catch (e: Exception) {
            // Logs cookie names and domains, not values, so the failure can be diagnosed without
            // writing session data to the log.
            val cookieText = CookieStore2.instance.getCookies2().fold("") { acc, c ->
                "$acc${c.name} -> ${c.domain}\n"
            }
            AppGlobals.logger.error("Failed decode login data >> ${String(data)}", mapOf("cookieText" to cookieText))
            listener?.onAuthenticationFailed(null)
        }
    }

    private fun handleLoginResult(data: ByteArray) {
        // Response is a pipe-delimited string; index 0 must be "True" for success. Fields read by
        // position: 1 language, 3 odds type, 4 session token, 5 country code, 6 to 8 further aps03
        // cookie values, optional 9 night mode. A "True" reply with fewer than 9 fields throws an
        // index error here.
        val loginResult = String(data).split("|")

        if (loginResult.isNotEmpty() && loginResult[0] == "True") {

            CookieStore2.instance.setCookie("aps03", "lng", loginResult[1])
            AppGlobals.apply {
                userSettings.languageId = loginResult[1]
                CookieStore2.instance.setCookie("aps03", "oty", loginResult[3])
                // A non-numeric odds value leaves the previous odds format in place and only logs;
                // a numeric value with no matching OddsFormat falls back to Fractional.
                if(loginResult[3].toIntOrNull() != null){
                    userSettings.oddsFormat = OddsFormat.fromValue(loginResult[3].toInt()) ?: OddsFormat.Fractional
                } else {
                    logger.error("Unable to set odds type value")
                }
                CookieStore2.instance.setSessionToken(loginResult[4])
                CookieStore2.instance.setCookie("aps03", "ct", loginResult[5])
                userSettings.countryCode = loginResult[5]
                CookieStore2.instance.setCookie("aps03", "cf", loginResult[6])
                CookieStore2.instance.setCookie("aps03", "hd", loginResult[7])
                CookieStore2.instance.setCookie("aps03", "tt", loginResult[8])

                // Night mode is optional, so shorter replies still count as a login. toBoolean
                // gives false for anything but "true", ignoring case.
                if (loginResult.size > 9) {
                    val nightMode = loginResult[9].toBoolean()
                    userSettings.nightMode = nightMode
                    // Only a field on the loaded prefs object is changed here; nothing in this
                    // code saves it.
                    val prefs = PreferencesStore.getAdditionalPrefs<LoginPreferences>()
                    prefs.nightMode = nightMode
                }

                userSettings.loggedIn = true
            }

            listener?.onLoginCompleted(data)
        } else {

            AppGlobals.apply {
                logger.info("Failed to login", mapOf("Props" to loginResult.toString()))
                userSettings.loggedIn = false
            }
            listener?.onLoginFailed()
        }

        // Runs on both branches so the cookie store always mirrors the final isLoggedIn value.
        CookieStore2.instance.setLoginState(AppGlobals.userSettings.loggedIn)
    }

    private fun handleXpResponse(response: MembersResponse): Boolean {
        if (response.xP == true) {
            val sessionId = response.sessionId
            val countryId = response.countryId
            val countryStateId = response.countryStateId
            val activeStateId = response.activeStateId

            if (sessionId == null || countryId == null || countryStateId == null || activeStateId == null) {
                listener?.onAuthenticationFailed(response)
            } else {
                val urlParams = UrlParams()

                urlParams.put("countryid", countryId.toString())
                // A non-zero activeStateId takes precedence over countryStateId; zero means no
                // active state, e.g. activeStateId 0 and countryStateId 12 sends "12".
                urlParams.put("countrystateid", if (activeStateId != 0) activeStateId.toString() else countryStateId.toString())

                requestDomainRedirect(urlParams, sessionId)
            }
            // Returns true even when fields are missing, because onAuthenticationFailed has
            // already been reported and the caller must not continue.
            return true //Handled Internally
        }
        return false //Not handled
    }

    private fun handleDomainResponse(data: ByteArray, token: String) {
        try {
            val response = Gson().fromJson(String(data), MembersResponse::class.java)

            val domain = response.domain
            val subDomain = response.subDomain

            if (domain == null || subDomain == null) {
                listener?.onAuthenticationFailed(response)
            } else {
                val currentBaseDomain = AppGlobals.config.domain
                val scheme = "https://${currentBaseDomain.host}"
                val domainParts = scheme.replace("https://", "").split(".")
                val baseAddressExtension = if (domainParts.size == 4 && domainParts[3] == "com") {
                    domainParts[2]
                } else {
                    domainParts[1]
                }
                var newBaseUrl = if (subDomain != "") "https://${domainParts[0]}.${subDomain}.$baseAddressExtension.$domain"
                else "https://${domainParts[0]}.$baseAddressExtension.$domain"

                finaliseLoginRedirect(newBaseUrl, token)
            }
        } catch (e: Exception) {
            val cookieText = CookieStore2.instance.getCookies2().fold("") { acc, c ->
                "$acc${c.name} -> ${c.domain}\n"
            }
            AppGlobals.logger.error("Failed decode login data >> ${String(data)}", mapOf("cookieText" to cookieText))
            listener?.onAuthenticationFailed(null)
        }
    }

    private fun postLoginRequest(urlVariables: UrlParams) {
        val loader = HTTPLoader()

        val requestOptions = HTTPLoader.RequestOptions().apply {
            contentType = HTTPLoader.ContentType.FORM_ENCODED
            // The login fields go in the POST body as form data, not in the query string.
            data = urlVariables.encode()
            method = HTTPLoader.HttpMethod.POST
        }

        loader.onBinaryResponse = { data ->
            handleMembersResponse(data)
        }

        loader.onStringError = { error ->
            listener?.onAuthenticationFailed(null)
        }

        performApiRequest(
            AppGlobals.formatEndpointUrl("www", "members"),
            "/loginapi/lp/login",
            loader,
            requestOptions)
    }

    private fun requestDomainRedirect(urlVariables: UrlParams, token: String) {
        val loader = HTTPLoader()

        val requestOptions = HTTPLoader.RequestOptions().apply {
            contentType = HTTPLoader.ContentType.FORM_ENCODED
            this.urlVariables = urlVariables
            method = HTTPLoader.HttpMethod.GET
        }

        loader.onBinaryResponse = { data ->
            handleDomainResponse(data, token)
        }

        loader.onStringError = { error ->
            listener?.onAuthenticationFailed(null)
        }

        performApiRequest(
            AppGlobals.baseUrl(),
            "/loginpageredirectapi/domain",
            loader,
            requestOptions)
    }

    private fun finaliseLoginRedirect(url: String, token: String) {
        val loader = HTTPLoader()

        val requestOptions = HTTPLoader.RequestOptions().apply {
            contentType = HTTPLoader.ContentType.FORM_ENCODED
            data = UrlParams().apply {
                // The sessionId from the members response is posted as PSTK to the new host, which
                // finalises the login there.
                put("PSTK", token)
            }.encode()

            method = HTTPLoader.HttpMethod.POST
        }

        loader.onBinaryResponse = { data ->
            openRedirectUrl(url)
        }

        loader.onStringError = { error ->
            listener?.onAuthenticationFailed(null)
        }

        // The request goes straight to the rebuilt host URL, not to the current domain.
        loader.performLoad("$url/loginpageredirectapi/finaliselogin", requestOptions)
    }

    private fun openRedirectUrl(url: String) {
        val newUrl = URL(url)
        AppGlobals.apply {
            // The domain is switched before the gaming configuration reloads, so it loads from the new host.
            config.domain = newUrl
            userSettings.sportsConfig.reload()
        }
        redirectAfterLogin()
    }
}
