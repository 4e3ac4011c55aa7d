/*
 * Declares what a card in the card stack must provide: state for its slide position, topic, URLs,
 * scroll, web view and page control, plus callbacks for swipes, navigation, web view attach and
 * detach, refresh and teardown. Most callbacks have empty default bodies, so an implementer
 * overrides only what it needs. onNavigationChanged, isSwipeAllowed, onCardRefresh, getWebViewUrl
 * and createBlackground have no default and must be implemented. The only default that does work
 * is loadTopic, which subscribes the topic through the app's global retry policy.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LayoutView2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.WebViewContainer
import java.lang.ref.WeakReference

interface CardItem : LayoutView2 {

    var slideState: CardStackState

    var topic: String

    var requiresPageControl: Boolean

    var pageControlFeatureEnabled: Boolean

    val removalNavigationURL: String

    var returningURL: String

    var returningScroll: Point2?

    var delegate: WeakReference<CardStackDelegate>?

    var cardstack: CardStackView?

    var webView: WebViewContainer?

    val overScroll: Float
        get() = 0f

    val swipeTopics: SwipeTopics
        get() = SwipeTopics(null, null, null)

    fun setSlideRatio(ratio: Float) {}

    /**
     * Whether this card can be side-swiped to a new position.
     */
    val sideSwipeable: Boolean

    val switcherMenuOpen: Boolean

    var customUrl: String?

    var initPageData: String

    fun onSwipeStart() {}

    fun onSwipeEnd() {}


    fun onBackSwipe(ratio: Float, fromBackButton: Boolean) {}

    fun onNavigationChanged(switcherHash: String, locationHash: String)

    fun onTopicSwipe() {}

    fun onWebViewDetached(webView: WebViewContainer) {}

    /**
     * The default passes an empty callback, so the subscription's result is ignored; an override
     * replaces this subscription unless it calls it itself.
     */
    fun loadTopic(topic: String) {
        //subscribe
        AppGlobals.retryPolicy.subscribe(topic) { }
    }

    fun onOverScroll(ratio: Float) {}

    fun isSwipeAllowed(): Boolean

    fun tearDown() {}

    fun onCardDetached() {}

    fun onCardRemoved() {}

    fun onCardRefresh()

    fun getWebViewUrl(webView: CardStackWebView): String

    var savedSwipeTopics: SwipeTopics?

    var blackground: LayoutView?

    val cardSwitcherColour: RgbaColor

    var screenshot: Screenshot?

    var lockNavigation: Boolean

    /**
     * scrollToPosition may be null, and the default body ignores both arguments.
     */
    fun onWebViewAttached(webView: WebViewContainer, scrollToPosition: (() -> Unit)?) {}

    val allSwipeTopics: List<String>

    val supportsFullScreenPresentation: Boolean
        get() = false

    fun createBlackground(context: Context): LayoutView

}
