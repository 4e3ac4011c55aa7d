/*
 * Lists the JavaScript expressions the native side uses to reach web callbacks, one per enum
 * constant. All values but OddsType index the nativeAppCallBacks object with a key of the form
 * ns_<module>_app.<name>, where the module part groups the callbacks by web module. Callers read
 * callbackName, as JavascriptMethodNames.lookup does when it compares registered values against
 * it.
 */
package com.calbeza.gen6.ui

/**
 * callbackName is the exact text that lookup compares, so a change here must match the registered
 * value character for character.
 */
enum class NativeCallbackName(val callbackName: String) {
    /**
     * These betslip entries use snake_case keys in the betsliploader module, unlike the camelCase
     * betslipHide and betslipShow keys further down, so the two groups address different
     * callbacks.
     */
    BetslipHide("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslip_hide\"]"),
    BetslipShow("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslip_show\"]"),
    BetslipUpdated("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslip_updated\"]"),
    /**
     * EdotBetslipHide keeps its spelling; its name differs from EditBetslipShow, but both target
     * the editbet module with the same key pattern.
     */
    EdotBetslipHide("nativeAppCallBacks[\"ns_editbetmodule_app.betslip_hide\"]"),
    EditBetslipShow("nativeAppCallBacks[\"ns_editbetmodule_app.betslip_show\"]"),
    BetslipPositionFromApp("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslip_positionfromapp\"]"),
    BetslipBuildFromCache("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslip_buildfromcache\"]"),
    /**
     * From here most entries target the appconsole module; a constant name and its key suffix can
     * differ, as OpenCard maps to openCardCallback.
     */
    RestoreEditBetState("nativeAppCallBacks[\"ns_appconsolemodule_app.restoreEditBetState\"]"),
    OpenCard("nativeAppCallBacks[\"ns_appconsolemodule_app.openCardCallback\"]"),
    RefreshHandler("nativeAppCallBacks[\"ns_appconsolemodule_app.refreshHandler\"]"),
    ReconnectPush("nativeAppCallBacks[\"ns_appconsolemodule_app.reconnectPush\"]"),
    PreloadSubscriptions("nativeAppCallBacks[\"ns_appconsolemodule_app.preloadSubscriptions\"]"),
    PushContext("nativeAppCallBacks[\"ns_appconsolemodule_app.pushContext\"]"),
    PublicSubscribe("nativeAppCallBacks[\"ns_appconsolemodule_app.publicSubscribeCallback\"]"),
    PrivateSubscribe("nativeAppCallBacks[\"ns_appconsolemodule_app.privateSubscribeCallback\"]"),
    /**
     * This is the only value not routed through nativeAppCallBacks; it is a dotted member path
     * rather than a keyed callback.
     */
    OddsType("Locator.user.setOddsTypeId"),
    /**
     * The three push notification entries span three modules: matchalertslib, matchalertsmodule
     * and pushnotificationsmodule.
     */
    PushNotificationsSetDeviceId("nativeAppCallBacks[\"ns_matchalertslib_app.set_device_id\"]"),
    PushNotificationsAlertsUpdated("nativeAppCallBacks[\"ns_matchalertsmodule_app.alerts_updated\"]"),
    PushNotificationsPermission("nativeAppCallBacks[\"ns_pushnotificationsmodule_app.permission\"]"),
    /**
     * Both call entries use the betcall module; the constant names do not match the key names.
     */
    TwilioDisconnected("nativeAppCallBacks[\"ns_betcallmodule_app.disconnected\"]"),
    TwilioConnected("nativeAppCallBacks[\"ns_betcallmodule_app.connected\"]"),
    ShowRealityCheck("nativeAppCallBacks[\"ns_appconsolemodule_app.showRealityCheck\"]"),
    ShowInactivityAlert("nativeAppCallBacks[\"ns_appconsolemodule_app.showInactivityAlert\"]"),
    SetCCRMOfferStatus("nativeAppCallBacks[\"ns_appconsolemodule_app.setCCRMOfferStatus\"]"),
    XPointStatus("nativeAppCallBacks[\"ns_geochecklib_app.xpoint_status\"]"),
    SetPlatformID("nativeAppCallBacks[\"ns_appconsolemodule_app.setPlatformID\"]"),
    AppConsoleModuleWatchedPropertyChanged("nativeAppCallBacks[\"ns_appconsolemodule_app.watchedPropertyChanged\"]"),
    CanPresentInAppMessage("nativeAppCallBacks[\"ns_appconsolemodule_app.canPresentInAppMessage\"]"),
    SetMargin("nativeAppCallBacks[\"ns_appconsolemodule_app.setMargin\"]"),
    /**
     * These appconsole betslip entries parallel the BetslipWebView_ ones below, which send the
     * same kind of event to the betsliploader module under different keys, such as betslipBetAdded
     * versus betslipAddBet.
     */
    BetslipBetAdded("nativeAppCallBacks[\"ns_appconsolemodule_app.betslipBetAdded\"]"),
    BetslipBetRemoved("nativeAppCallBacks[\"ns_appconsolemodule_app.betslipBetRemoved\"]"),
    BetslipRemoveAll("nativeAppCallBacks[\"ns_appconsolemodule_app.betslipRemoveAll\"]"),
    BetslipBetBuilderBetAdded("nativeAppCallBacks[\"ns_appconsolemodule_app.betslipBetBuilderBetAdded\"]"),
    BetslipBetBuilderBetRemoved("nativeAppCallBacks[\"ns_appconsolemodule_app.betslipBetBuilderBetRemoved\"]"),
    BetslipBetBuilderClearTray("nativeAppCallBacks[\"ns_appconsolemodule_app.betslipBetBuilderClearTray\"]"),
    BetslipWebView_BetslipBetAdded("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipAddBet\"]"),
    BetslipWebView_BetslipBetRemoved("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipRemoveBet\"]"),
    BetslipWebView_BetslipRemoveAllBets("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipRemoveAllBets\"]"),
    BetslipWebView_BetslipHide("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipHide\"]"),
    BetslipWebView_BetslipShow("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipShow\"]"),
    /**
     * The two Webview-spelled constants use a lower-case v, and their keys say video where the
     * names say Streaming.
     */
    BetslipWebview_StreamingBetslipSetup("nativeAppCallBacks[\"ns_betsliploadermodule_app.videoBetslipSetup\"]"),
    BetslipWebview_StreamingBetslipRemove("nativeAppCallBacks[\"ns_betsliploadermodule_app.videoBetslipRemove\"]"),
    BetslipWebView_BetslipMinimise("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipMinimise\"]"),
    BetslipWebView_BetslipBetBuilderBetAdded("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipAddBetBuilderBet\"]"),
    BetslipWebView_BetslipBetBuilderBetRemoved("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipRemoveBetBuilderBet\"]"),
    BetslipWebView_BetslipBetBuilderClearTray("nativeAppCallBacks[\"ns_betsliploadermodule_app.betslipBetBuilderClearTray\"]"),
    /**
     * This is the only entry for the betslipskipconfirmbet module.
     */
    BetslipSkipConfirm_UpdateValue("nativeAppCallBacks[\"ns_betslipskipconfirmbetmodule_app.updateValue\"]"),
    /**
     * These four streaming entries all go to the mediaplayercorelib module.
     */
    StreamingDisableCloseFullscreenButton("nativeAppCallBacks[\"ns_mediaplayercorelib_app.disableCloseFullscreenButton\"]"),
    StreamingEnableCloseFullscreenButton("nativeAppCallBacks[\"ns_mediaplayercorelib_app.enableCloseFullscreenButton\"]"),
    StreamingShowStreamingMarkets("nativeAppCallBacks[\"ns_mediaplayercorelib_app.showStreamingMarkets\"]"),
    StreamingHideStreamingMarkets("nativeAppCallBacks[\"ns_mediaplayercorelib_app.hideStreamingMarkets\"]"),
    InstantGamesLibLaunchGame("nativeAppCallBacks[\"ns_appconsolemodule_app.instantGamesLaunchGame\"]"),
    LoaderResponse("nativeAppCallBacks[\"ns_appconsolemodule_app.loaderResponse\"]"),
    FavouritesUpdate("nativeAppCallBacks[\"ns_favouriteslib_app.favouritesUpdate\"]"),
    NavigationAuthorisationCallback("nativeAppCallBacks[\"ns_navigationauthorisermodule_app.navigationAuthorisationCallback\"]"),
    /**
     * The geolocation and state popup entries share the geocoding module, while GeoState below
     * uses geoserviceslib.
     */
    GeoLocationChanged("nativeAppCallBacks[\"ns_geocodingmodule_app.geoLocationChanged\"]"),
    StatePopupAccepted("nativeAppCallBacks[\"ns_geocodingmodule_app.statePopupAccepted\"]"),
    StatePopupDeclined("nativeAppCallBacks[\"ns_geocodingmodule_app.statePopupDeclined\"]"),
    SiteSearchClassification("nativeAppCallBacks[\"ns_sitesearchmodule_app.setClassificationCallback\"]"),
    MyBetsShareComplete("nativeAppCallBacks[\"ns_mybetsmodule_app.betShareComplete\"]"),
    GeoState("nativeAppCallBacks[\"ns_geoserviceslib_app.geostate\"]")
}
