/*
 * Lists the ready-to-pay statuses with their wire strings and a companion lookup keyed by
 * wireValue.
 */
package googlepay

import com.calbeza.gen6.util.MapLookup

enum class ReadyToPayStatus(val wireValue: String) {
    NOT_SUPPORTED("notsupported"),
    SUPPORTED("supported"),
    AVAILABLE("available");

    companion object : MapLookup<String, ReadyToPayStatus>(ReadyToPayStatus.values().associateBy { it.wireValue })
}
