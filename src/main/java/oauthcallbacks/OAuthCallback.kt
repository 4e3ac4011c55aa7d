package oauthcallbacks

/**
 * The addresses of one identity provider's OAuth flow, as the members page and the NAV_OAUTH
 * answers report them. Every provider returns to the app through its OAuth callback link, which
 * EmptyDeepLinkActivity hands to AppDelegate; none of them switches to a provider's own app.
 */
interface OAuthCallback {
    /** The provider's own app address, for flows that switch to it. */
    fun providerEndpoint(): OAuthEndpoint? = null

    /** The link that the provider redirects to once the login is done. */
    fun callbackEndpoint(): OAuthEndpoint? = OAuthEndpoint(CALLBACK_URL)

    /** The link that brings the app back after a switch to the provider's app. */
    fun appSwitchEndpoint(): OAuthEndpoint? = null

    /**
     * Every callback endpoint defaults to this one link, so changing it moves the return of all
     * providers at once.
     */
    companion object {
        /** The app's deep link scheme (EmptyDeepLinkActivity) with the OAuth callback path. */
        const val CALLBACK_URL = "exampleapp://oauth/external/callback"
    }
}

class OAuthEndpoint(val url: String)

/**
 * None of these three overrides a member, so all of them report the same addresses.
 */
class StandardCallback : OAuthCallback

class TrustlyCallback : OAuthCallback

class ExternalAuthCallback : OAuthCallback
