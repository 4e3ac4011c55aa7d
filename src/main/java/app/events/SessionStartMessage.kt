/*
 * Supplies a fixed message string reporting that a start event arrived for a new session.
 */
package app.events

object SessionStartMessage: Function0<String> {
    override fun invoke(): String {
        return "Session start event for new session received."
    }
}
