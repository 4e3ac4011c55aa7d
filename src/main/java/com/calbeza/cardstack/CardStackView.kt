package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.ui.Layout
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutView
import java.lang.ref.WeakReference

/**
 * A stack of cards over a foundation that holds the stack's own web view. The casino tab and the
 * sports configuration extend it; the top card is the one that shows, and a card closes through
 * [onCardRemoved], which it calls on its delegate.
 */
open class CardStackView(context: Context) : LayoutContainer(context), CardStackDelegate {

    /** How a back step came about: a web card's page going back in its history. */
    enum class NavigationDirection { WebviewCardBack }

    /**
     * Made with the stack and attached in onCreateChildren.
     */
    val webView: CardStackWebView = CardStackWebView(context)

    /** The bottom layer, under every card; [attachWebView] places the web view in it. */
    val foundation: LayoutContainer = LayoutContainer(context)

    var foundationLayout: Layout?
        get() = foundation.layout
        set(value) {
            foundation.layout = value
        }

    private val cards = ArrayList<CardItem>()

    val topCard: CardItem?
        get() = cards.lastOrNull()

    override fun onCreateChildren() {
        // Added first so cards, added later, draw over it.
        addSubview(foundation)
        attachWebView(webView)
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        // The foundation and every card always take the stack's full size.
        foundation.width = width
        foundation.height = height
        cards.forEach {
            it.width = width
            it.height = height
        }
    }

    /** Places the stack's web view; the default puts it in the foundation. */
    open fun attachWebView(webView: CardStackWebView) {
        foundation.addSubview(webView)
    }

    /** Closes every card, then runs [whenCompleted]. */
    open fun popCardsAndComplete(whenCompleted: () -> Unit) {
        clearCards()
        whenCompleted()
    }

    /** Puts the card on top of the stack, the size of the stack, and tells it that its web view is attached. */
    fun addCard(card: CardItem) {
        card.cardstack = this
        // Weak, so a card doesn't keep the stack alive.
        card.delegate = WeakReference(this)
        card.width = width
        card.height = height
        cards.add(card)
        // Appended before it is shown, so topCard is already this card.
        addSubview(card as LayoutView)
        // A card without a web view gets no attach call.
        card.webView?.let { card.onWebViewAttached(it, null) }
    }

    fun clearCards() {
        // Iterates over a copy because removeCard shrinks the list. Reversed so the top card
        // closes first.
        cards.toList().asReversed().forEach { removeCard(it) }
    }

    fun isPopupVisible(): Boolean = cards.isNotEmpty()

    fun isFullScreenGameEnabled(): Boolean = topCard?.supportsFullScreenPresentation == true

    /** One step back: the top card closes. */
    fun navigateBackWithCallback(direction: NavigationDirection) {
        // With no cards, nothing happens.
        topCard?.let { removeCard(it) }
    }

    private fun removeCard(card: CardItem) {
        // A card that isn't in the stack, or was already removed, is ignored, so a second removal
        // does nothing.
        if (!cards.remove(card)) return
        // The web view is detached before tearDown, and cardstack is cleared last.
        card.webView?.let { card.onWebViewDetached(it) }
        card.tearDown()
        removeChild(card as LayoutView)
        card.cardstack = null
    }

    override fun onCardRemoved(card: CardItem) {
        removeCard(card)
    }

    override fun onCardSelected(card: CardItem) {}

    override fun onSwipeSideChanged(left: Boolean) {}

    override fun onCardOverscrolled(card: CardItem, overscroll: Float) {}

    override fun onStackBack() {}
}
