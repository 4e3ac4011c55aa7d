/*
 * Mutable holder for one optional Boolean result, null until assigned.
 */
package com.calbeza.cardstack

internal data class ScanCardSupportedPayload(var result: Boolean? = null)
