/*
 * Three trace levels; each passes 0 as code, which is not stored.
 */
package com.calbeza.gen6.reporting

enum class TraceLevel(code: Int) {
    ERROR(0),
    WARNING (0),
    STANDARD (0)
}
