package com.calbeza.gen6.data

import com.calbeza.gen6.util.MapLookup

/**
 * The display group that the gaming configuration sends (DISPLAY_GROUP_ID).
 */
enum class Theme(val value: Int) {
    Default(0);

    /**
     * Looks up a configured value; only 0, Default, is known.
     */
    companion object : MapLookup<Int, Theme>(entries.associateBy { it.value })
}
