package com.calbeza.mainmodule

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.StemLabelView
import com.calbeza.gen6.util.AppModule

class HighlightedTextView(context: Context) : StemLabelView(context) {

    /**
     * Each range covers a segment and both its markers, in the coordinates of the returned text;
     * the list is cleared at the start of every applyHighlights.
     */
    private var highlightRanges: Array<IntRange> = arrayOf()

    private var transformFunction: (String) -> String = { applyHighlights(this, context, it) }

    companion object {
        // Collects the ranges of parts wrapped in "\u0001" markers; tapping the first one dials the stem's number.
        private fun applyHighlights(view: HighlightedTextView, context: Context, newText: String): String {

            view.highlightRanges = arrayOf()

            val ranges = newText.split("\u0001")

            if (ranges.isEmpty())
                return newText

            view.text = newText

            var text = newText
            var removed = 0

            for (range in ranges) {
                val substring = "\u0001" + range + "\u0001"
                val index = text.indexOf(substring)
                if (index > -1) {
                    val highlightRange = IntRange(start = index + removed, endInclusive = index + removed + substring.length)
                    view.highlightRanges = view.highlightRanges + highlightRange
                    // Indices are found in the text after earlier markers are removed and shifted
                    // back by the removed length, so they match the unmodified text that is returned.
                    text = text.replaceFirst("\u0001" + range + "\u0001", "")
                    removed += substring.length
                }
            }

            // Only the first range gets a tap handler, so any later marked segment is styled but
            // not tappable.
            view.highlightRanges.firstOrNull()?.run {
                view.addRangeTapHandler(first, last) { dialStemNumber(view, context) }
            }

            return newText
        }

        /**
         * Returns without acting when there is no stem or no dial code; otherwise it opens the
         * dialer with the code parsed as a URI, and logs any exception instead of throwing it.
         */
        private fun dialStemNumber(view: HighlightedTextView, context: Context) {
            val stem = view.stem ?: return
            val numberStr = stem.data.getString(Code.dialCode) ?: return
            try {
                val number = Uri.parse(numberStr)
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = number
                context.startActivity(intent)
            } catch (e: Exception) {
                AppGlobals.logger.error("LastLoginModal: unable to convert string to URL object", mapOf(Pair("url: ", numberStr), Pair("Error: ", e.message.toString())))
            }

        }
    }


    override fun onCreateChildren() {
        moduleName = AppModule.LoginModule
        super.onCreateChildren()
        percentWidth = LayoutDefaults.fullWidth
        makeTransparent()
        textFormat = LastLoginFormats.formatS()
        autosizeToTextHeight = true
        stemAttributeName = Code.displayText
    }

    /**
     * Adds a bold span and a color span, both taken from formatT, over each stored range on top of
     * the base attributes.
     */
    override val attributes: SpannableStringBuilder get() {
        val text = super.attributes
        for (range in highlightRanges) {
            val boldStyle = StyleSpan(LastLoginFormats.formatT().font.style)
            text.setSpan(boldStyle, range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val fontColor = ForegroundColorSpan(LastLoginFormats.formatT().color.argb)
            text.setSpan(fontColor, range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * Assigning a new transform replaces applyHighlights, after which highlightRanges keeps its
     * last value and no tap handler is added again.
     */
    override var transformBy: (String) -> String
        get() = transformFunction
        set(value) {
            transformFunction = value
        }
}
