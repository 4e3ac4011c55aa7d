/*
 * Lists failure kinds, each paired with a short, distinct code string.
 */
package com.calbeza.gen6.util

enum class FailureType(val code: String) {
    GeocodeEmpty("gcea"),
    PoisonBalance("pb"),
    RequestProxied("rp"),
    AppConfigApiRequestError("acre")
}
