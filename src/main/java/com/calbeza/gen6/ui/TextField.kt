/*
 * Wraps a single-line EditText in a LayoutView and applies its settings lazily. Each setter
 * records a per-property changed flag and marks properties dirty. onPropertiesUpdate later applies
 * only the flagged changes to the EditText. onCreateChildren adds the EditText and routes its IME
 * actions and focus changes to the delegate, which is also registered as its TextWatcher.
 * onLayoutUpdate places the EditText in pixels, converting padding and size from
 * density-independent units.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.activitylimitmodule.multiplyByDensity
import com.calbeza.gen6.validation.ValidationState
import java.lang.reflect.Field
import kotlin.math.ceil

/**
 * Text field
 */
open class TextField(context : Context) : LayoutView(context), TextContent {

    override var text: String?
        get() = textField.text.toString()
        set(value) {
            // The widget is written before the equality check, so even an unchanged value is
            // pushed back into the EditText; null shows as empty.
            textField.setText(value)
            // lastText, not the widget's content, decides whether the change counts, so listeners
            // and dirty flags fire only for new values.
            if (value == lastText)
                return
            if (hasFocus)
                // The delegate hears programmatic changes only while the field has focus.
                delegate?.shouldChangeCharacters(this, NSRange(1, 1), value)
            lastText = value
            textChanged = true
            markPropertiesDirty()
            markLayoutDirty()
            refresh()
        }

    final override val textStyle: Size
        get() {
            // Pending properties are applied first, so the returned size is the EditText's current
            // pixel size after any autosizing.
            if (validationState == ValidationState.Invalidated)
                validate()
            return Size(textField.height, textField.width)
        }

    val hasFocus
        get() = textField.hasFocus()

    val textField = EditText(context).apply {
        setSingleLine()
        setBackgroundResource(android.R.color.transparent)
        // Returning false leaves the delete key to the EditText, so the handler only observes it,
        // once per press.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN)
                deleteBackHandler?.invoke(this)
            false
        }
    }

    var deleteBackHandler: ((EditText) -> Unit)? = null

    var maxLength: Int = 0
        set(value) {
            if (field == value) return
            field = value
            // Zero or a negative value removes the length limit; assigning filters replaces any
            // other filters the EditText had.
            if (value > 0)
                textField.filters = arrayOf(InputFilter.LengthFilter(value))
            else
                textField.filters = arrayOf()
        }

    private var textFormatChanged = false

    override var textFormat: TextStyle? = null
        set(value) {
            if (field == value) return
            field = value
            textFormatChanged = true
            markPropertiesDirty()
        }

    private var autoCorrectionChanged = false

    var enableAutoCorrection: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            autoCorrectionChanged = true
            markPropertiesDirty()
        }

    private var autoCapitalizationChanged = false

    var autoCapitalizationType: TextCapitalization? = null
        set(value) {
            if (field == value) return
            field = value
            autoCapitalizationChanged = true
            markPropertiesDirty()
        }

    private var keyboardTypeChanged = false

    var keyboardType: KeyboardType = KeyboardType.Text
        set(value) {
            if (field == value) return
            field = value
            keyboardTypeChanged = true
            markPropertiesDirty()
        }

    var contentType: InputType = InputType.Text
        set(value) {
            if (field == value) return
            field = value
            // Reuses textFormatChanged so that the next properties pass re-measures and autosizes.
            // The input type is written at once, but a pending keyboardType change will overwrite
            // it in that pass.
            textFormatChanged = true
            markPropertiesDirty()
            textField.inputType = field.rawValue
        }

    var textChanged = false

    private var lastText : String? = null

    private var placeholderChanged = false

    private var caretColorChanged = false

    var caretColor: RgbaColor? = null
        set(value) {
            // No equality check here, so assigning even the same colour reapplies the cursor tint
            // on the next pass.
            field = value
            caretColorChanged = true
            markPropertiesDirty()
        }

    var placeholderTextFormat: TextStyle? = null
        set(value) {
            if (field == value)return
            field = value
            placeholderChanged = true
            markPropertiesDirty()
        }

    var placeholder: String = ""
        set(value) {
            // The plain hint is shown at once; a styled hint replaces it on the next properties
            // pass if placeholderTextFormat is set.
            textField.hint = value
            if(field == value)return
            field = value
            placeholderChanged = true
            markPropertiesDirty()
            markLayoutDirty()
            refresh()
        }

    var paddingLeft: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            markFrameDirty()
        }

    var paddingTop: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            markFrameDirty()
        }

    var autosizeToTextWidth: Boolean = false

    var autosizeToTextHeight: Boolean = false

    var delegate: TextFieldDelegate? = null
        set(value) {
            if (field == value) return
            // Only the current delegate hears text changes.
            field?.let { textField.removeTextChangedListener(it) }
            field = value
            value?.let { textField.addTextChangedListener(it) }
        }

    final override fun onPropertiesUpdate() {
        // Snapshot is needed because the flag is cleared below but still decides the re-measure at
        // the end of this pass.
        val textFormatChangedTemp = textFormatChanged
        if (keyboardTypeChanged) {
            keyboardTypeChanged = false
            // Replaces the whole input type, dropping any capitalization flag; the capitalization
            // step further down runs after it and ORs its flag back in.
            textField.inputType = keyboardType.value
        }
        if (textFormatChanged) {
            textFormatChanged = false
            textFormat?.let {
                textField.typeface = it.font.typeface
                textField.setTextColor(it.color.argb)
                textField.gravity = it.alignment.gravity
                // Font size is read as dip, so it scales with screen density like the rest of the
                // layout.
                textField.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, it.font.size)
                // Any other mode leaves the previous ellipsize setting in place.
                when (it.lineBreakMode) {
                    TruncateMode.byTruncatingTail -> {
                        textField.ellipsize = TextUtils.TruncateAt.END
                    }
                    TruncateMode.byTruncatingHead -> {
                        textField.ellipsize = TextUtils.TruncateAt.START
                    }
                    TruncateMode.byTruncatingMiddle -> {
                        textField.ellipsize = TextUtils.TruncateAt.MIDDLE
                    }
                    else -> {
                    }
                }
            }
        }
        if (placeholderChanged) {
            placeholderChanged = false
            placeholderTextFormat?.let {
                textField.hint = PlaceholderSpannable(placeholder, it)
            } ?: run {
                textField.hint = placeholder
            }
        }
        if (caretColorChanged) {
            caretColorChanged = false
            caretColor?.let {
                when {
                    Build.VERSION.SDK_INT >= 29 -> {
                        // Uses the public cursor setter: a rectangle 2 dp wide filled with the
                        // caret colour.
                        textField.textCursorDrawable = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            setSize(LayoutView.multiplyByDensity(2f).toInt(), 0)
                            setColor(it.argb)
                        }

                    }
                    // API 28 matches neither branch, so there the cursor keeps its current look.
                    Build.VERSION.SDK_INT < 28 -> {
                        // Older platforms only allow tinting the cursor through TextView internals
                        try {
                            val field: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                            field.isAccessible = true
                            val drawableResId: Int = field.getInt(textField)

                            val editorField: Field = TextView::class.java.getDeclaredField("mEditor")
                            editorField.isAccessible = true
                            val editor: Any = editorField.get(textField)

                            val drawable: Drawable? = ContextCompat.getDrawable(textField.context, drawableResId)
                            drawable?.setColorFilter(it.argb, PorterDuff.Mode.SRC_IN)
                            val cursorsField: Field = editor.javaClass.getDeclaredField("mCursorDrawable")
                            cursorsField.isAccessible = true
                            // The same tinted drawable fills both cursor slots. Any reflection
                            // failure is swallowed and leaves the default cursor.
                            cursorsField[editor] = arrayOf<Drawable?>(drawable, drawable)
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
        }
        if (autoCapitalizationChanged) {
            autoCapitalizationType?.let {
                // If the keyboard type is not Text, or no type is set, the flag stays set, so
                // later passes try again.
                if (keyboardType == KeyboardType.Text) {
                    autoCapitalizationChanged = false
                    // The flag is added to the keyboard type's input type.
                    textField.inputType = textField.inputType or it.rawValue
                }
            }
        }
        if (textFormatChangedTemp) {
            // The size cap comes from this view's size, or the superview's when this one has no
            // size yet. With width 100 and density 2, maxWidth becomes 200 px. measure(0,0) asks
            // for an unspecified size, so measuredWidth is the text's natural width within those
            // caps.
            textField.maxWidth = ceil(LayoutView.multiplyByDensity((this.widthInt.takeIf { it > 0 } ?: superview?.widthInt ?: 0).toFloat())).toInt()
            textField.maxHeight = ceil(LayoutView.multiplyByDensity((this.heightInt.takeIf { it > 0 } ?: superview?.heightInt ?: 0).toFloat())).toInt()
            textField.measure(0,0)
            if(autosizeToTextWidth) {
                // Converts back to dp and adds padding. A measured width of 181 px at density 2
                // gives ceil(90.5) = 91, and with paddingLeft 4 the width becomes 95.
                width = (paddingLeft + ceil(LayoutView.divideByDensity(textField.measuredWidth.toFloat())))
            }
            if(autosizeToTextHeight) {
                height = (paddingTop + ceil(LayoutView.divideByDensity(textField.measuredHeight.toFloat())))
            }
        }
    }

    override fun onCreateChildren() {
        textField.setPadding(0, 0, 0, 0)
        addView(textField, -1)
        textField.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Any delegate marks the action as handled; editing ends only when it agrees
                    val handled = delegate != null
                    if (delegate?.shouldEndEditing(this) == true) {
                        onDone()
                        hideKeyboard()
                    }
                    handled
                }

                EditorInfo.IME_ACTION_NEXT -> {
                    val handled = delegate != null
                    if (delegate?.shouldEndEditing(this) == true)
                        onNext()
                    handled
                }
                else -> false
            }
        }
        // The EditText holds a single focus listener, so a later setFocusChangeListener call
        // replaces these delegate callbacks.
        this.setFocusChangeListener {
            when (it) {
                true -> delegate?.didBeginEditing(this)
                false -> delegate?.didEndEditing(this)
            }
        }
    }

    override fun onLayoutUpdate() {
        // The last two arguments are right and bottom edges. The EditText spans from paddingLeft
        // to width minus paddingLeft, so with width 100, padding 10 and density 2 it covers 20 to
        // 180 px.
        textField.layout(ceil(LayoutView.multiplyByDensity(paddingLeft)).toInt(), ceil(LayoutView.multiplyByDensity(paddingTop)).toInt(), ceil(LayoutView.multiplyByDensity(width - paddingLeft)).toInt(), ceil(LayoutView.multiplyByDensity(height - paddingTop)).toInt())
    }

    fun setSelection(cursorPos: Int) {
        textField.setSelection(cursorPos)
    }

    fun becomeFirstResponder() {
        showKeyboard()
    }

    fun showKeyboard() {
        textField.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT)
    }

    fun isFieldFocused(): Boolean {
        return hasFocus
    }

    open fun onDone() {}

    open fun onNext() {}

    fun setFocusChangeListener(focusChanged: (Boolean) -> (Unit)) {
        // Replaces any listener set before, including the delegate routing installed in
        // onCreateChildren.
        textField.setOnFocusChangeListener { _, hasFocus -> focusChanged(hasFocus) }
    }

    final override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        return super.dispatchKeyEventPreIme(event)
    }

    fun hideKeyboard() {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard for this view's window. Clearing focus afterwards fires the focus
        // listener with false, which calls didEndEditing.
        manager.hideSoftInputFromWindow(windowToken, 0)
        textField.clearFocus()
    }

    fun dismissKeyboard() {
        hideKeyboard()
    }

}
