/*
 * Holds the card number and expiry that a card scan produces.
 */
package push.dispatch

data class CardIOScanCardResponse(
        val cardNumber: String,
        val expiryMonth: Int,
        val expiryYear: Int)
