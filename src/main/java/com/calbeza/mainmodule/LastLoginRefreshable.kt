/*
 * Implemented by views that can rebuild their combined last-login text on demand.
 */
package com.calbeza.mainmodule

interface LastLoginRefreshable {
    fun refreshLastLoginText()
}
