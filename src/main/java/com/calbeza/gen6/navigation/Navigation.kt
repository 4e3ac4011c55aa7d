package com.calbeza.gen6.navigation

/**
 * Represents a navigation entry with optional page data and classification.
 */
data class Navigation(
    val pageData: String? = null,
    val url: String? = null,
    val classificationId: String? = null,
    val tab: PageTab? = null
)
