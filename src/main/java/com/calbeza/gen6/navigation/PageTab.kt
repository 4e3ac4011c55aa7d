package com.calbeza.gen6.navigation

/**
 * Top-level tab sections available in the app.
 */
enum class PageTab {
    /**
     * Ordinal is sent to analytics; keep order stable.
     */
    HOME,
    CASINO
}
