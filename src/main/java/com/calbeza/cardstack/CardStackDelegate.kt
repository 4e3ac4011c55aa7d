/*
 * Receives card selection, removal, swipe-side, overscroll and back events from a card stack.
 */
package com.calbeza.cardstack

interface CardStackDelegate {

    fun onCardSelected(card: CardItem)

    fun onCardRemoved(card: CardItem)

    fun onSwipeSideChanged(left: Boolean)

    fun onCardOverscrolled(card: CardItem, overscroll: Float)

    fun onStackBack()
}
