package com.calbeza.gen6.data

import com.calbeza.gen6.util.MapLookup

/**
 * The customer type that the gaming configuration sends (CUSTOMER_TYPE).
 */
enum class AccountType(val value: Int) {
    NEW(0);

    /**
     * Looks up a configured value; only 0 is known.
     */
    companion object : MapLookup<Int, AccountType>(entries.associateBy { it.value })
}
