/*
 * Supplies a fixed error message string for a failure while listening to a stream.
 */
package app.events

object DustStreamErrorMessage: Function0<String> {
    override fun invoke(): String {
        return "Caught unexpected exception listening to DUST stream"
    }
}
