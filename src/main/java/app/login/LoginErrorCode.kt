package app.login

/**
 * The failure codes of a members login response ("msg") that the error popover explains; any
 * other code gets the general failure text.
 */
enum class LoginErrorCode(val code: String) {
    DETAILS_UNRECOGNISED("1"),
    DETAILS_UNRECOGNISED_TRY_USERNAME("2"),
    ACCOUNT_BLOCKED_PERM("3"),
    ACCOUNT_BLOCKED_TEMP("4"),
    ACCOUNT_LOCKED("5"),
    UNDERAGE("6");

    companion object {
        /**
         * Maps a response's msg code to its entry. A code that isn't listed gives null.
         */
        val lookup: Map<String, LoginErrorCode> = values().associateBy { it.code }
    }
}
