/*
 * Shows a full-width, 45-high tappable row whose label is bound through an MlKey, and the style
 * picks the label colour and whether a filled rounded background is drawn. A tap runs the action
 * first, then removes the owning modal from PopupManager when autodismiss is set, and then tells
 * the modal's delegate, which therefore hears of the tap after any dismissal.
 */
package app.modal

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache

class ModalButton(
    context: Context,
    modal: Modal,
    private val mlKey: MlKey,
    private val style: ButtonStyle = ButtonStyle.CONFIRM,
    private val autodismiss: Boolean = true,
    private val action: (() -> Unit)? = null
) : LayoutView(context) {

    enum class ButtonStyle {
        CONFIRM, CANCEL
    }

    private val label = StyledView(context)

    companion object {
        private val confirmTextFormat = TextStyle(TypefaceCache.bold(15F), ThemeColours.confirmButtonTextColour, Gravity.center)
        private val cancelTextFormat = TextStyle(TypefaceCache.bold(15F), ThemeColours.cancelButtonTextColour, Gravity.center)
    }

    override var tapHandler: ((TapEvent) -> Unit)? = {
        action?.invoke()

        if (autodismiss) {
            PopupManager.RemovePopup(modal)
        }

        modal.delegate?.onButtonTapped(this)
    }

    override fun onCreateChildren() {
        makeTransparent()

        percentWidth = LayoutDefaults.fullWidth
        height = 45f

        mlKey.applyTo(label)

        when (style) {
            ButtonStyle.CONFIRM -> {
                label.textFormat = confirmTextFormat
            }
            ButtonStyle.CANCEL -> {
                label.textFormat = cancelTextFormat
            }
        }

        label.percentWidth = LayoutDefaults.fullWidth
        addSubview(label)
    }

    /**
     * The label fills the button's width and keeps the fixed 45 height.
     */
    override fun onLayoutUpdate() {
        label.width = width
        label.height = 45f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // Only CONFIRM fills a rounded rectangle with radius 3, and CANCEL draws no background,
        // leaving just its label.
        when (style) {
            ButtonStyle.CONFIRM -> {
                graphics.fillRoundRect(rect, ThemeColours.confirmButtonColour, radius = 3F)
            }
            ButtonStyle.CANCEL -> { }
        }
    }
}
