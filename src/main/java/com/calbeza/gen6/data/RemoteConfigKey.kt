package com.calbeza.gen6.data

/**
 * Enum class representing various configuration keys for remote settings.
 * Each configuration key has a unique identifier string.
 *
 * @param id The string identifier associated with each configuration key.
 */
enum class RemoteConfigKey(id: String) {

    AppPaginationEnabled("PAG"),
    AppPreSubscribe("AP"),
    AppScreenshotDuration("AA"),
    AppSkeletons("AS"),
    AzLottoFilter("FA"),
    BetslipBitmaps("AB"),
    CountersEnabled("EC"),
    CurrentInfoV4("UC"),
    FreeBetCountries("FC"),
    LeftHandMenuLoggingEnabled("LML"),
    OfferBadge("OB"),
    OpenBetsEnabled("OP"),
    SiteSearchWebEnabled("SW"),
    SiteSearchMinCharacters("SC"),
    WebviewLoadLogging("WV"),
    WebviewHttpLogging("WH"),
    TimerFixEnabled("LM"),
    TopicId("IT"),
    Name("NA"),
    GeoServicesLogging("GL"),
    AppSoccerSpecialEventsPaginationEnabled("EP"),
    BetCreditsExpiryDateShow("BE"),
    LandscapeModeEnabled("LA"),
    CasinoWebsiteViewEnabled("EMC"),
    LogLevel("LOGLA");

    /**
     * The full key string: the identifier with a prefix.
     */
    val key = "P_CONFIG_$id"
}
