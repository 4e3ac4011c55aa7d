/*
 * Supplies a fixed message string for an error raised while publishing an exception.
 */
package app.events

object PublishErrorMessage: Function0<String> {
    override fun invoke(): String {
        return "Error occured while publishing exception."
    }
}
