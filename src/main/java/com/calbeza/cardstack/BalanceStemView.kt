/*
 * Builds a full-width card with two stacked labels: the stem's label text in a small style above
 * the user's session balance in bold. Nothing is built until a stem is assigned. The layout's
 * trailing block asks a LayoutView parent to align this card. The balance comes from the session
 * when it exists and may be shown, and otherwise from the default currency text.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.AutoSizeLabel
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.util.CurrencyFormat

/**
 * Card showing the stem's label above the user's current balance.
 */
class BalanceStemView(context: Context): LayoutContainer(context), StemObserver {
    /**
     * Must be assigned before onCreateChildren runs, or the card builds no children.
     */
    override var stem: Stem? = null

    private fun notifyParentView() {

        // Only a LayoutView parent can be aligned; a missing parent or a parent of any other type
        // skips alignment.
        var parentView = superview as? LayoutView

        if (parentView != null) {
            LayoutView.aligner.align(parentView, this);
        }
    }

    override fun onCreateChildren() {
        // With no stem this returns before the layout is set, so the container stays empty.
        val stemData = stem ?: return

        // Vertical layout with 5 spacing and 20 at the bottom; the trailing block given to
        // withAfter calls notifyParentView.
        layout = LayoutFactory.withAfter(LayoutFactory.vertical(5f, bottom = 20f)) {
            notifyParentView()
        }

        percentWidth = LayoutDefaults.percentFull

        // A missing label gives an empty top line; the label view is still added.
        val balanceText = stemData.data.getString(Code.labelKey()) ?: ""
        // The balance is read once, while the children are built.
        val balanceAmount = getUserCurrentBal();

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
        primaryTextView.text = balanceAmount
        addSubview(primaryTextView)
    }

    override fun detachFromStem() {
    }

    /**
     * Returns the user's balance with currency formatting, or the default
     * currency text when no balance is shown.
     * */
    private fun getUserCurrentBal(): String {
        // A null balance and a balance with a null amount both lead to the fallback below.
        val userBal = AppGlobals.session.balance()?.amount()

        // Both conditions are needed: with an amount present but showsBalance() false, the default
        // text is returned instead.
        if (userBal != null && AppGlobals.session.showsBalance()) {
            return CurrencyFormat.applyCurrencySymbol(CurrencyFormat.formatCurrency(userBal))
        }

        val defaultText = CurrencyFormat.defaultText
        if (defaultText != null) {
            return defaultText
        }

        // With neither a balance nor default text, the problem is reported and the bold line is
        // left empty.
        AppGlobals.logger.report("Currency Symbol does not exist")
        return ""
    }
}
