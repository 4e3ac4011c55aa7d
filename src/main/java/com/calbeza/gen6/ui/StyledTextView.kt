/*
 * A line-limited label that also acts as a module value store. It registers itself with a module's
 * ObserverStore by key, optionally with a transform, and replaceValue sets its text. When
 * properties update after a text change, it rebuilds the label's styled text from textFormat and
 * asks for a size validation.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ModuleValueStore
import com.calbeza.gen6.util.ObserverStore

open class StyledTextView(context: Context) : LineLimitedLabel(context), ModuleValueStore {

    /** As StyledView's: the style attribute is not read. */
    constructor(context: Context, defStyleAttr: Int) : this(context)


    override fun replaceValue(newValue: String) {
        text = newValue
    }

    override fun updateValue(key: String, moduleName: AppModule, transformBy: (String) -> String) {
        ObserverStore.getStore(moduleName).observe(key, this, transformBy)
    }

    override fun observeValue(key: String, moduleName: AppModule) {
        // Registers without a transform.
        ObserverStore.getStore(moduleName).observe(key, this)
    }

    /**
     * Without a textFormat, this returns the plain text. Otherwise font, color and paragraph style
     * are spanned over the whole string, for example from 0 to 2 for "Hi". Null text becomes an
     * empty builder.
     */
    open val attributes: SpannableStringBuilder
        get() {
            val textFormat = textFormat ?: return SpannableStringBuilder(text ?: "")

            val mutableParagraphStyle = MutableParagraphStyle(
                lineSpacing = textFormat.lineSpacing,
                alignment = textFormat.alignment,
                lineBreakMode = textFormat.lineBreakMode
            )

            return SpannableStringBuilder(text ?: "").apply {
                // With INCLUSIVE_EXCLUSIVE, text inserted at the start takes the span and text
                // added at the end does not.
                setSpan(textFormat.font, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(textFormat.color, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(mutableParagraphStyle, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

    override fun onPropertiesUpdate() {
        // A pending size request is kept, and a text change since the last update adds one.
        validateSize = validateSize || textChanged
        // The spannable is rebuilt only after a text change. The flag is cleared here, so a later
        // update without new text skips the rebuild.
        if (textChanged) {
            textChanged = false
            label.text = attributes
        }
        // Runs after validateSize and label.text are set, so the parent update sees both.
        super.onPropertiesUpdate()
    }
}
