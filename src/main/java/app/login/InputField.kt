/*
 * Configures a single-line input with no autocorrection for the login form, plus an optional icon
 * and a hidden required label pinned to its right edge. The "done" action is forwarded to the
 * delegate's resetInput and the "next" action to its validateInput.
 */
package app.login

import android.content.Context
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PlaceholderEditText
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.util.AppModule

class InputField(context: Context) : PlaceholderEditText(context) {
    var icon: LayoutView? = null
    val requiredLabel: StyledView = StyledView(context, 0, 0)
    /**
     * Receives the field's done and next actions. When it is null, both actions are ignored.
     */
    var inputFieldDelegate: InputFieldDelegate? = null


    override fun onCreateChildren() {
        super.onCreateChildren()
        autosizeToTextHeight = true
        paddingLeft = 10f
        textFormat = inputTextFormat()
        makeTransparent()
        enableAutoCorrection = false

        // When icon is null at this point, the placeholder format and the required label setup are
        // skipped, and requiredLabel is never added as a subview.
        val icon = icon ?: return

        // The icon starts hidden and takes no layout space. Other code toggles only its
        // visibility.
        icon.visible = false
        icon.includeInLayout = false


        placeholderTextFormat = inputPlaceholderFormat()

        with(requiredLabel) {
            // The label's text comes from the "required" value observed in AppModule.LoginModule.
            observeValue("required", AppModule.LoginModule)
            autosizeToTextWidth = true
            autosizeToTextHeight = true
            textFormat = requiredLabelFormat()
            visible = false
        }

        addSubview(requiredLabel)
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        // The label is validated before it is aligned, so it is positioned with its current size,
        // 10f from the vertical centre setting and flush with the field's right edge.
        requiredLabel.validate()
        LayoutView.aligner.centerVertically(this, requiredLabel, 10f)
        LayoutView.aligner.alignRightEdges(this, requiredLabel)
    }

    override fun onDone() {
        inputFieldDelegate?.resetInput()
    }

    override fun onNext() {
        inputFieldDelegate?.validateInput()

    }


}
