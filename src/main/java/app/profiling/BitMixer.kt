package app.profiling

/**
 * Builds the metadata and texts that log calls pass to the Reporter.
 */
object BitMixer {
    /** One metadata entry, e.g. label("topic: ", "A") gives {"topic: ": "A"}. */
    fun label(key: String, value: String): Map<String, String> = mapOf(key to value)

    /** The words as one text, e.g. joinWords("in ", "topic", " call") gives "in topic call". */
    fun joinWords(vararg words: String): String = words.joinToString("")

    /** A message followed by a code, e.g. codeMessage(120, "invalid code ") gives "invalid code 120". */
    fun codeMessage(code: Byte, message: String): String = message + code
}
