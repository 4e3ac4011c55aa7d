package com.calbeza.gen6.util

//each key has a unique string value
enum class PassCodeKey(val value: String) {
    /**
     * The string values, not the enum names, are the stored keys, so renaming a string value
     * breaks lookup of values already saved.
     */
    PASS_CODE_JUST_LOGGED_IN("PasscodeJustLoggedIn"),
    SKIP_CONFIRM_BET_ENABLED("skipConfirmBetEnabled"),
    INSTALLED_FROM_PLAY_STORE("InstalledFromPlayStore"),
    AFFILIATE_CODE_DELIVERED("AffiliateCodeDelivered"),
    EXPERIMENTAL_FEATURES("experimentalFeatures")


}
