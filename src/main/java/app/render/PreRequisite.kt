/*
 * Lists the prerequisites that the render gate tracks as they complete.
 */
package app.render

enum class PreRequisite {
    NETWORK_CONNECTION,
    HOMEPAGE_HTML_RESPONSE,
    SPORTS_CONFIGURATION_RESPONSE,
    SPORTS_CONFIGURATION_HYDRATION,
    PULLPOD_RESPONSE,
    BLOB_RESPONSE_GEN5,
    PUBLISHER_CONNECTION,
    BLOB_RESPONSE_2,
    PAGE_RENDER_END_HOME
}
