/*
 * Draws a rounded, bordered box around an InputField and reflects its validation state in the
 * border, the icon and the required label. The field's text changes switch the state between Empty
 * and Valid. RequiredFieldWarning is set only by code outside this class. The border properties
 * redraw only when their value actually changes, so repeated state assignments are cheap.
 */
package app.login

import android.content.Context
import android.text.Editable
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.NSRange
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.TextField
import com.calbeza.gen6.ui.TextFieldDelegate

class ValidatedTextField(context: Context) : LayoutView(context), TextFieldDelegate, ValidatedInput {
    override val inputField = InputField(context)
    /**
     * Uses the same redraw-on-change rule as borderColour.
     */
    private var borderWidth = 1f
        set(value) {
            if(field == value) return
            field = value
            markGraphicsDirty()
        }
    /**
     * The setter has no same-value check, so assigning the current state reapplies all of its
     * visuals. The visuals are applied before the new state is stored.
     */
    override var inputState = InputState.Empty
        set(value) {
            when(value) {
                InputState.Empty -> {
                    borderColour = ThemeColours.colour12829635
                    borderWidth = 1f
                    inputField.icon?.visible = false
                    inputField.requiredLabel.visible = false
                }
                InputState.Valid -> {
                    borderColour = ThemeColours.colour12829635
                    borderWidth = 1f
                    inputField.icon?.visible = true
                    inputField.requiredLabel.visible = false
                }
                // Only this state uses a different border colour and a 2f border, and it is the
                // only state that shows requiredLabel in place of the icon.
                InputState.RequiredFieldWarning -> {
                    borderColour = ThemeColours.colour10893368
                    borderWidth = 2f
                    inputField.icon?.visible = false
                    inputField.requiredLabel.visible = true
                }
            }

            field = value
        }

    private var borderColour = ThemeColours.colour12829635
        set(value) {
            if(field == value) return
            field = value
            markGraphicsDirty()
        }

    override fun onCreateChildren() {
        makeTransparent()
        // The field reports its edits and text changes to this view through TextFieldDelegate.
        inputField.delegate = this
        addSubview(inputField)
    }

    override fun onLayoutUpdate() {
        // The field is validated first, then stretched to this view's width and right-aligned.
        inputField.validate()
        inputField.width = width
        aligner.alignRightEdges(this, inputField)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // The fill colour is fixed. Only the border colour and width vary with inputState.
        graphics.drawBorderedRoundRect(
            rect,
            ThemeColours.colour15790320,
            borderColour,
            borderWidth,
            2f
        )
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        // A null or empty text counts as empty. Any character at all makes the state Valid, even
        // if the text is only whitespace.
        val enabled = text?.isNotEmpty() == true
        inputField.icon?.visible = enabled
        inputState = if (enabled) InputState.Valid else InputState.Empty
    }

    override fun didBeginEditing(textField: TextField) {
        super.didBeginEditing(textField)
    }

    override fun didEndEditing(textField: TextField) {
        super.didEndEditing(textField)
    }

    override fun shouldChangeCharacters(
        textField: TextField,
        range: NSRange?,
        string: String?
    ): Boolean {
        // The parent's answer is ignored, so every edit is accepted.
        super.shouldChangeCharacters(textField, range, string)
        return true
    }

    /**
     * Editing is always allowed to end.
     */
    override fun shouldEndEditing(textField: TextField): Boolean {
        return true
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {}

    override fun afterTextChanged(s: Editable?) {}

    override fun onEditingChanged() {}

}
