package extensions

/**
 * The query parameter name for a counter: the prefix followed by the counter's code, e.g. "us" with
 * "a" gives "aus", so each counter goes out under its own name.
 */
fun String.toParamName(prefix: String): String = prefix + this
