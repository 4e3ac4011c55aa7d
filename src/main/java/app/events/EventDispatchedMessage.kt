/*
 * Builds a log message from the event, which is cast to ba for its forJsonPut() output and its d
 * value.
 */
package app.events

import app.events.ba
import app.events.e00

class EventDispatchedMessage(private val event: e00): Function0<String> {
    override fun invoke(): String {
        return "Event dispatched: ${(event as ba).forJsonPut()} with uid: ${(event as ba).d}"
    }
}
