package com.calbeza.gen6.navigation

import android.content.Context

/**
 * Implemented by objects that can authorize or deny navigation transitions.
 */
interface NavigationAuthorizer {
    /**
     * Either side may be null, e.g. an empty history gives a null from.
     */
    fun authorize(context: Context, from: Navigation?, to: Navigation?): Boolean
}
