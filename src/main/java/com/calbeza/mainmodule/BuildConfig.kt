/*
 * Holds a compile-time constant that marks this build as non-debug.
 */
package com.calbeza.mainmodule

object BuildConfig {
    const val DEBUG = false
}
