/*
 * Builds a full-width card from stem data alone: the stem's label in a small style above its
 * value, in bold, with the currency symbol applied. Children are built only once a stem is set.
 * The layout's trailing block asks a LayoutView parent to align the card. The fade hooks and
 * detach do nothing, and the animation style is None.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.AutoSizeLabel
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.util.CurrencyFormat

/**
 * Card view showing a stem's label above its value with the currency symbol applied.
 */
class StemDetailView(context: Context): LayoutContainer(context), StemObserver, AnimatableView {
    /**
     * Must be set before onCreateChildren; if it is null, the card stays empty.
     */
    override var stem: Stem? = null

    /**
     * Asks the parent view to align this card.
     */
    private fun notifyParentView() {

        // Parents that are not LayoutViews are skipped.
        var parentView = superview as? LayoutView

        if (parentView != null) {
            LayoutView.aligner.align(parentView, this);
        }
    }

    override fun onCreateChildren() {
        // With no stem this returns before the layout or any children are set.
        val stemData = stem ?: return

        // Vertical layout with 5 spacing and 20 at the bottom; the trailing block calls
        // notifyParentView.
        layout = LayoutFactory.withAfter(LayoutFactory.vertical(5f, bottom = 20f)) {
            notifyParentView()
        }

        percentWidth = LayoutDefaults.percentFull

        val balanceText = stemData.data.getString(Code.labelKey()) ?: ""
        // A missing value becomes an empty string, which is still passed to applyCurrencySymbol.
        val balanceAmount = stemData.data.getString(Code.valueKey()) ?: ""

        // Apply the currency symbol to the balance
        val userCurrency = CurrencyFormat.applyCurrencySymbol(balanceAmount)

        // The label is added before the amount, and this addSubview order stacks it on top in the
        // vertical layout.
        val pTopLabel = StyledTextView(context)
        pTopLabel.percentWidth = LayoutDefaults.percentFull
        pTopLabel.autosizeToTextHeight = true
        pTopLabel.textFormat = CardTextFormats.smallFormat
        pTopLabel.text = balanceText
        addSubview(pTopLabel)

        val primaryTextView = AutoSizeLabel(context)
        primaryTextView.percentWidth = LayoutDefaults.percentFull
        primaryTextView.autosizeToTextHeight = true
        primaryTextView.textFormat = CardTextFormats.boldFormat
        primaryTextView.text = userCurrency
        addSubview(primaryTextView)
    }

    // AnimatableView implementation
    override val animationStyle: PopupManager.PopupPosition
        get() = PopupManager.PopupPosition.None

    override fun onFadeStart() {
        // No implementation necessary
    }

    override fun onFadeEnd() {
        // No implementation necessary

    }

    /**
     * Nothing is released here; the stem field stays set.
     */
    override fun detachFromStem() {
    }
}
