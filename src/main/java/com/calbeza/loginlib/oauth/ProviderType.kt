package com.calbeza.loginlib.oauth

import com.calbeza.gen6.util.MapLookup

/**
 * Enum representing the available authentication providers.
 * Uses value-based lookup for efficient type resolution.
 */
internal enum class ProviderType(val value: Int) {

    STANDARD(0),
    MITID(1),
    TRUSTLY(2),
    EXTERNAL_AUTH(3);

    /**
     * The lookup is keyed by value. Values must stay unique, because associateBy keeps only the
     * last entry for a duplicate key.
     */
    companion object : MapLookup<Int, ProviderType>(
        values().associateBy { it.value }
    )
}
