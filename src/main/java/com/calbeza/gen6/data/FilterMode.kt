package com.calbeza.gen6.data

/**
 * Which location ids a page request is filtered by; the configuration names it (EXCLUSION_LEVEL).
 */
enum class FilterMode {
    FILTER_MODE_COUNTRY_GROUP,
    FILTER_MODE_COUNTRY,
    FILTER_MODE_COUNTRY_STATE;

    companion object {
        /**
         * Exact, case-sensitive match on the name; an unknown name gives null.
         */
        fun fromName(name: String): FilterMode? = entries.find { it.name == name }
    }
}
