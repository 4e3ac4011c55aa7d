/*
 * Maps each named bridge event to the exact string it is known by on the wire, and builds a
 * reverse index from those strings back to the constants. Most wire names are a module prefix
 * ending in _app, a dot, then a method name, while a few are bare words with no prefix or dot. The
 * Lookup companion is built once, when the enum class initialises, from every constant keyed by
 * its wireName, so a new constant enters that map as soon as it is declared here.
 */
package com.calbeza.gen6.ui

import com.calbeza.gen6.util.MapLookup

/**
 * wireName is a plain case-sensitive string key, so any change to its spelling or capitalisation
 * changes which string finds the constant, while renaming the constant itself leaves the key
 * untouched.
 */
enum class BridgeEvent(val wireName: String) {

    /**
     * These two use the ns_appconsolemodule_app prefix shared by most constants below; the prefix
     * is part of the key and is not stripped before matching.
     */
    Console("ns_appconsolemodule_app.console"),
    ReportJSError("ns_appconsolemodule_app.reportJSError"),
    /**
     * Members through PageBlocked, like SportsConfig, WebsiteConfig and the two unprefixed keys
     * near the end, are single lowercase words with no module prefix and no dot.
     */
    Members("members"),
    Extra("extra"),
    Gaming("gaming"),
    SingleAccount("singleaccount"),
    PageBlocked("pageblocked"),
    /**
     * Four constants share the method part navigateToSports and differ only in module prefix: this
     * one, SiteSearchNavigateToSports, ClassificationRibbonNavigateToSports and NavigateToSports.
     */
    PodNavigateToFantasySports("ns_freegamespodmodule_app.navigateToSports"),
    SportsConfig("sportsconfig"),
    WebsiteConfig("websiteconfig"),
    SupportsPopularClassification("ns_classificationribbonmodule_app.supportsPopularClassification"),
    /**
     * CallbackRegistration is also unprefixed but, unlike the other bare keys, keeps a capital
     * letter in its string.
     */
    CallbackRegistration("callbackRegistration"),

    /**
     * Public and private push each come as a subscribe, unsubscribe and send triple, told apart
     * only by the public_ or private_ start of the method name.
     */
    PublicPushSubscribe("ns_appconsolemodule_app.public_subscribe"),
    PublicPushUnsubscribe("ns_appconsolemodule_app.public_unsubscribe"),
    PublicPushSend("ns_appconsolemodule_app.public_send"),
    PrivatePushSubscribe("ns_appconsolemodule_app.private_subscribe"),
    PrivatePushUnsubscribe("ns_appconsolemodule_app.private_unsubscribe"),
    PrivatePushSend("ns_appconsolemodule_app.private_send"),

    /**
     * The pull pair spells cancelsubscribe as one word, unlike the push unsubscribe keys above.
     */
    PullDataProcessorSubscribe("ns_appconsolemodule_app.pull_subscribe"),
    PullDataProcessorCancelSubscribe("ns_appconsolemodule_app.pull_cancelsubscribe"),

    PageRenderEnd("ns_appconsolemodule_app.pagerender_end"),
    PageRenderPreLoad("ns_appconsolemodule_app.pagerender_preload"),

    /**
     * This key is betslip_position with an underscore, while BetslipWebView_BetslipPosition
     * further down uses betslipPosition under the same prefix; the two are separate keys.
     */
    BetslipPosition("ns_betsliploadermodule_app.betslip_position"),

    MatchAlertsUpdated("ns_matchalertsmodule_app.alerts_updated"),
    MatchAlertsRetrieveSubscriptions("ns_matchalertsmodule_app.retrieve_subscriptions"),
    /**
     * These three match-alert constants sit under the push notifications module prefix rather than
     * the match alerts one.
     */
    MatchAlertsDisplayNotificationsDisabled("ns_pushnotificationsmodule_app.display_notifications_disabled"),
    MatchAlertsDisplayNotificationsSelfExcluded("ns_pushnotificationsmodule_app.display_notifications_self_excluded"),
    MatchAlertsAskForPermission("ns_pushnotificationsmodule_app.ask_for_permission"),

    /**
     * Reality-check and inactivity-alert keys each come as a remain-logged-in and logged-out pair
     * under the same activity limit prefix.
     */
    ActivityLimitRemainLoggedIn("ns_activitylimitmodule_app.realityCheckRemainLoggedIn"),
    ActivityLimitLoggedOut("ns_activitylimitmodule_app.realityCheckLoggedOut"),
    InactivityAlertRemainLoggedIn("ns_activitylimitmodule_app.inactivityAlertRemainLoggedIn"),
    InactivityAlertLoggedOut("ns_activitylimitmodule_app.inactivityAlertLoggedOut"),
    SessionExpired("ns_appconsolemodule_app.sessionExpired"),
    OpenExternalCard("ns_appconsolemodule_app.openExternalCard"),
    LaunchLogin("ns_loginlib_app.launchLogin"),
    LaunchQuickDeposit("ns_appconsolemodule_app.launchQuickDeposit"),
    NavigateToInplayTab("ns_appconsolemodule_app.navigateToInplayTab"),
    NavigateToCasinoTab("ns_appconsolemodule_app.navigateToCasinoTab"),
    LastLoginAvailable("ns_appconsolemodule_app.lastLoginAvailable"),

    SiteSearchIsSchemeSupported("ns_sitesearchmodule_app.isSchemeSupported"),
    DisplayStateChangedPopup("ns_geocodingmodule_app.displayStateChangedPopup"),
    LogoutAndDomainRedirect("ns_geocodingmodule_app.logoutAndDomainRedirect"),
    /**
     * Same logoutAndDomainRedirect method as the line above with a Members suffix, but under the
     * push message library prefix instead of geocoding.
     */
    LogoutAndDomainRedirectMembers("ns_pushmessagelib_app.logoutAndDomainRedirectMembers"),
    SiteSearchNavigateToSports("ns_sitesearchmodule_app.navigateToSports"),

    EditBetsPosition("ns_editbetmodule_app.editbet_position"),
    /**
     * The key is editbet_cache_state, so this constant's name does not mirror its string.
     */
    EditBetsState("ns_editbetmodule_app.editbet_cache_state"),

    Cheese("ns_appconsolemodule_app.cheese"),

    BetCallToggleSpeaker("ns_betcallmodule_app.toggleSpeaker"),
    BetCallIsSpeakerOn("ns_betcallmodule_app.isSpeakerOn"),
    BetCallCall("ns_betcallmodule_app.call"),
    BetCallEndCall("ns_betcallmodule_app.endCall"),

    InPlayFixtureNotFound("ns_inplayeventviewmodule_app.inplayFixtureNotFound"),
    NavigateFromHomeToInplay("ns_homepageinplaymodule_app.navigateFromHomeToInplay"),
    ClassificationRibbonNavigateToSports("ns_classificationribbonmodule_app.navigateToSports"),
    /**
     * These two app console navigation keys are distinct from the module-prefixed navigateToSports
     * keys above.
     */
    NavigateToSports("ns_appconsolemodule_app.navigateToSports"),
    NavigateWithinSports("ns_appconsolemodule_app.navigateWithinSports"),

    SpecialEventsNavigateToInPlay("ns_specialeventsmodule_app.navigateToInplay"),
    /**
     * SpecialEventsNavigationToSports and NavigateToSportsSplash share the method
     * navigateToSportsSplash and differ only in module prefix.
     */
    SpecialEventsNavigationToSports("ns_specialeventsmodule_app.navigateToSportsSplash"),
    NavigateToSportsSplash("ns_promobannerslhsmodule_app.navigateToSportsSplash"),
    SwitchToLottoSplash("ns_lottohomepagepodmodule_app.switchToLottoSplash"),

    BalanceChanged("ns_appconsolemodule_app.balanceChanged"),
    BettingBannerAvailable("ns_bettingbannersmodule_app.bettingbanneravailable"),

    FeatureFixturePodAvailableIPPG("ns_stylingfeaturedfixturemodule_app.featurefixturepodavailableippg"),
    FeatureFixturePodAvailableHomePage("ns_featuredfixturehomemodule_app.featurefixturepodavailablehomepage"),

    RenderMembersActivityAlert("ns_activitylimitmodule_app.renderMembersActivityAlert"),
    RenderMembersNotification("ns_webconsolelib_app.renderMembersNotification"),

    InPlayLauncherLateralSwitcherSupported("ns_homepageinplaymodule_app.inPlayLauncherLateralSwitcherSupported"),

    AppConsoleModuleSetProperty("ns_appconsolemodule_app.setProperty"),
    AppConsoleModuleWatchProperty("ns_appconsolemodule_app.watchProperty"),
    /**
     * Each app console betslip key here has a loader counterpart below with different wording:
     * BetslipAddBet is betslipAddBet while BetslipWebView_BetslipBetAdded is betslipBetAdded, and
     * BetslipBetBuilderBetAdded is betslipBetBuilderAddBet.
     */
    BetslipAddBet("ns_appconsolemodule_app.betslipAddBet"),
    BetslipRemoveBet("ns_appconsolemodule_app.betslipRemoveBet"),
    BetslipRemoveAllBets("ns_appconsolemodule_app.betslipRemoveAllBets"),
    BetslipShow("ns_appconsolemodule_app.betslipShow"),
    BetslipHide("ns_appconsolemodule_app.betslipHide"),
    BetslipBetBuilderBetAdded("ns_appconsolemodule_app.betslipBetBuilderAddBet"),
    BetslipBetBuilderBetRemoved("ns_appconsolemodule_app.betslipBetBuilderRemoveBet"),
    BetslipBetBuilderClearTray("ns_appconsolemodule_app.betslipBetBuilderClearTray"),
    BetslipWebView_BetslipPosition("ns_betsliploadermodule_app.betslipPosition"),
    BetslipWebView_BetslipSlipPosition("ns_betsliploadermodule_app.betslipSlipPosition"),
    BetslipWebView_BetslipBetAdded("ns_betsliploadermodule_app.betslipBetAdded"),
    BetslipWebView_BetslipBetRemoved("ns_betsliploadermodule_app.betslipBetRemoved"),
    BetslipWebView_BetslipState("ns_betsliploadermodule_app.betslipState"),
    /**
     * Unlike the other BetslipWebView_ constants, this one uses the betslip core library prefix
     * rather than the loader module prefix.
     */
    BetslipWebView_BetslipPropertiesChanged("ns_betslipcorelib_app.betslipPropertiesChanged"),
    BetslipWebView_BetslipBetBuilderBetAdded("ns_betsliploadermodule_app.betslipBetBuilderBetAdded"),
    BetslipWebView_BetslipBetBuilderBetRemoved("ns_betsliploadermodule_app.betslipBetBuilderBetRemoved"),
    BetslipWebView_BetslipBetBuilderClearTray("ns_betsliploadermodule_app.betslipBetBuilderClearTray"),

    BetslipSkipConfirm_ValueChanged("ns_betslipskipconfirmbetmodule_app.valueChanged"),

    SupportsInPlayFavourites("ns_favouriteslib_app.supportsInPlayFavourites"),
    FavouritesChanged("ns_favouriteslib_app.favouritesChanged"),
    SortOrderChanged("ns_overviewstatsmodule_app.sortOrderChanged"),
    ExtraNativeScoreboards("ns_standalonescoreboardlib_app.extraNativeScoreboards"),
    SupportsGeoComplyStateManager("ns_geocomplynativemodule_app.supportsGeoComplyStateManager"),
    AppConsoleModuleHaptic("ns_appconsolemodule_app.haptic"),

    ShareReferralCode("ns_promobannerslhsmodule_app.shareReferralCode"),

    BetBuilderBannerNoHeaderCardType("ns_betbuilderbannerpodmodule_app.noHeaderCardType"),
    BetBuilderPlusHeaderConfig("ns_betbuilderplusmodule_app.headerConfig"),

    MediaPlayerCoreLibVideoBetLaunch("ns_mediaplayercorelib_app.videoBetLaunch"),
    MediaPlayerCoreLibVideoBetslipRemove("ns_mediaplayercorelib_app.videoBetslipRemove"),
    MediaPlayerCoreLibVideoBetFullScreenViewerSupported("ns_mediaplayercorelib_app.videoBetFullScreenViewerSupported"),
    MediaPlayerCoreLibVideoBetslipSetup("ns_mediaplayercorelib_app.videoBetslipSetup"),

    BetslipWebView_DisableCloseFullscreenButton("ns_betsliploadermodule_app.disableCloseFullscreenButton"),
    BetslipWebView_EnableCloseFullscreenButton("ns_betsliploadermodule_app.enableCloseFullscreenButton"),
    BetslipWebView_ShowStreamingMarkets("ns_betsliploadermodule_app.showStreamingMarkets"),
    BetslipWebView_HideStreamingMarkets("ns_betsliploadermodule_app.hideStreamingMarkets"),
    UpdateClassificationContext("ns_navlib_app.updateClassificationContext"),
    /**
     * UpdateClassificationContext and this constant share a method name and differ only in prefix.
     */
    AppConsoleUpdateClassificationContext("ns_appconsolemodule_app.updateClassificationContext"),
    NavigationAuthorisationFailed("ns_navigationauthorisermodule_app.navigationAuthorisationFailed"),
    ClassificationRibbonNavigateToSearch("ns_classificationribbonmodule_app.navigateToSearch"),
    /**
     * Both share keys end in shareBet, one under the betslip UI library and one under my bets.
     */
    ShareBetReceipt("ns_betslipuilib_app.shareBet"),
    MyBets_ShareBet("ns_mybetsmodule_app.shareBet"),
    TeamKitsConfig("ns_teamkitsmodule_app.setTeamKitsConfig"),
    SetCouponHeaderConfig("ns_stylingprematchheaderlib_app.setCouponHeaderConfig"),
    PreloadHeaderImage("ns_stylingprematchheaderlib_app.preloadHeaderImage"),
    SetSplashHeaderImage("ns_appconsolemodule_app.setSplashHeaderImage"),
    /**
     * The only prefix here that ends in _util instead of _app.
     */
    SupportsClipboardWrite("ns_clipboardlib_util.supportsClipboardWrite"),

    /**
     * InitiateProfiling is capitalised in the key; since matching is case-sensitive,
     * initiateProfiling would not find this constant.
     */
    ThreatMatrixInitiateProfiling("ns_openaccountlib_app.InitiateProfiling"),

    CounterLoggerLog("ns_appconsolemodule_app.logCounters"),
    CounterLoggerLogStats("ns_appconsolemodule_app.logCounterStats"),
    CounterLoggerLogJSON("ns_appconsolemodule_app.logCounterJSON"),
    CounterLoggerLogFullJSON("ns_appconsolemodule_app.logCounterFullJSON"),

    LaunchEmbeddedGame("ns_appconsolemodule_app.launchEmbeddedGame"),
    /**
     * A request that the page has the app load for it; the answer goes back through
     * NativeCallbackName.LoaderResponse.
     */
    LoaderRequest("ns_appconsolemodule_app.loaderRequest"),

    /**
     * These two are unprefixed like the lowercase keys near the top, while the three after them
     * return to the app console prefix.
     */
    Braze("braze"),
    InAppMessages("inappmessages"),
    PresentInAppMessageResult("ns_appconsolemodule_app.presentInAppMessageResult"),
    DidFinishPriorityMessageDisplay("ns_appconsolemodule_app.didFinishPriorityMessageDisplay"),
    /**
     * The semicolon after the last constant is required before the enum body can declare the
     * companion object.
     */
    WillDisplayPriorityMessage("ns_appconsolemodule_app.willDisplayPriorityMessage");

    /**
     * values() yields constants in declaration order and associateBy keeps the last one for a
     * repeated key, so two constants with the same wireName would leave the earlier one
     * unreachable through this map; the strings here are all distinct.
     */
    companion object Lookup : MapLookup<String, BridgeEvent>(values().associateBy { it.wireName })
}
