/*
 * Shows styled text in which every bracketed segment becomes a tappable link. The attributes
 * getter takes the parent's text, removes the brackets, and records where each link's text ends
 * up. It then gives each of those ranges the hyperlink style and colour and a tap handler. Every
 * link tap calls the single onHyperlinkTapped callback.
 */
package app.login

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.calbeza.gen6.ui.StyledTextView

class HyperlinkTextView(context: Context) : StyledTextView(context) {
    /**
     * Starts as a no-op, so tapping a link does nothing until a caller assigns a handler.
     */
    var onHyperlinkTapped: () -> Unit = ::doNothing

    private fun doNothing() {}

    private fun handleHyperlinkTap() {
        onHyperlinkTapped()
    }

    override val attributes: SpannableStringBuilder get() {
        val raw = super.attributes.toString()

        // Remove the brackets around each [link], tracking the ranges to style.
        val builder = StringBuilder()
        val linkRanges = mutableListOf<IntRange>()
        // Index in raw just past the last consumed match.
        var cursor = 0

        linkRegex.findAll(raw).forEach { match ->
            builder.append(raw.substring(cursor, match.range.first)) // text before bracket
            // Offsets are taken from the bracket-less builder, not raw, so they match the final
            // text. For example, "Read [terms] now" becomes "Read terms now" with range 5 until
            // 10.
            val start = builder.length
            builder.append(match.groupValues[1])                     // bracket-less content
            linkRanges.add(start until builder.length)
            cursor = match.range.last + 1
        }

        // Appends any text after the final match. A "[" with no closing "]" never matches, so it
        // stays in the text unchanged.
        if (cursor < raw.length) builder.append(raw.substring(cursor))

        val spannable = SpannableStringBuilder(builder.toString())

        linkRanges.forEach { range ->
            spannable.setSpan(
                StyleSpan(hyperlinkTextFormat().font.style),
                range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(hyperlinkTextFormat().color.argb),
                range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            addRangeTapHandler(range.first, range.last + 1, ::handleHyperlinkTap)
        }

        return spannable
    }

    companion object {
        /**
         * The lazy group stops at the first "]", so "[a] and [b]" yields two links rather than one
         * spanning both.
         */
        private val linkRegex = Regex("\\[(.*?)]")
    }
}
