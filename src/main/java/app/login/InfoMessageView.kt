/*
 * Shows a header line of text with an optional 16×16 info icon to its right. The outer container
 * stacks vertically and holds one horizontal row, which holds the label and, when
 * `shouldShowInfoButton` is true, the icon. Turning the flag on or off adds or removes the icon
 * from that row and asks for a new layout. On each layout pass the label is narrowed so that the
 * label plus the icon fits the view's width.
 */
package app.login

import android.content.Context
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.util.AppModule

class InfoMessageView(
    context: Context
) : LayoutContainer(context) {

    private val textContainer = LayoutContainer(context)
    private val messageLabel = StyledTextView(context, 0)

    val infoButton = BitmapImageView(context)

    private val infoButtonGap = 8f

    /**
     * Setting the value it already has returns early, so the icon is not added or removed a second
     * time for the same state.
     */
    var shouldShowInfoButton = false
        set(value) {
            if (field == value) return

            field = value
            if (value) {
                textContainer.addSubview(infoButton)
            } else {
                textContainer.removeSubview(infoButton)
            }

            // Adding or removing the icon changes the row's width, so a new layout pass is needed
            // to recompute the label width in onLayoutUpdate.
            scheduleLayoutIfNeeded()
        }

    override fun onCreateChildren() {
        layout = LayoutFactory.verticalLayout()

        textContainer.layout = LayoutFactory.horizontalLayout(horizontalGap = infoButtonGap)
        addSubview(textContainer)

        messageLabel.textFormat = TextStyles.headerFormat()
        messageLabel.autosizeToTextHeight = true

        infoButton.width = 16f
        infoButton.height = 16f
        infoButton.name = "loginmodule/Info.png"

        // The label is added first, so in the horizontal row the icon sits after it, spaced by
        // infoButtonGap.
        textContainer.addSubview(messageLabel)
        if (shouldShowInfoButton) {
            textContainer.addSubview(infoButton)
        }
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()

        // The icon reserves its own 16 width plus the 8 gap only while it is shown, giving 24 or
        // 0.
        val iconSpaceWidth = if (shouldShowInfoButton) {
            infoButton.width + infoButtonGap
        } else {
            0f
        }

        // For example, with width 200 and the icon shown, maxWidth is 176, so a text style width
        // of 250 gives a label of 176 and a row of 200, while a text style width of 100 gives a
        // label of 100 and a row of 124.
        val maxWidth = width - iconSpaceWidth
        messageLabel.width = minOf(messageLabel.textStyle.width.toFloat(), maxWidth)
        textContainer.width = messageLabel.width + iconSpaceWidth
    }

    fun setMessageKey(key: String, moduleName: AppModule) {
        messageLabel.observeValue(key, moduleName)
    }
}
