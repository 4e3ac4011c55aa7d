/*
 * Drives a four-digit passcode setup screen: a 1x1 hidden numeric TextField takes the keystrokes,
 * and a row of four dots shows progress. Text changes are diffed by length into appendDigit and
 * deleteDigit, which feed a three-step PinState machine. The first full entry is checked against
 * pin rules from LoginPreferences, then kept for confirmation. The second entry must match it.
 * Outcomes reach the PasscodeCallbacks listener, and errors reset the state and shake the dot row.
 */
package com.calbeza.loginmodule

import android.content.Context
import android.text.Editable
import com.calbeza.gen6.ui.KeyboardType
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.TextField
import com.calbeza.gen6.ui.TextFieldDelegate
import com.calbeza.gen6.ui.NSRange as TextRange
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.PreferencesStore

class PinEntryView(context: Context) : LayoutView(context), TextFieldDelegate, NextActionHandler {

    companion object {
        private const val PIN_LENGTH = 4

        /**
         * Keys into LoginPreferences.pinRules.InvalidPinPatterns, whose values are regexes tested
         * against the entered digits.
         */
        private const val CONSECUTIVE_RULE = "Consecutive"
        private const val SAME_DIGIT_RULE = "SameDigitRepeating"

        /**
         * Localisation keys shown in the dot row's label through observeValue.
         */
        private const val WeakPasscodeKey = "pleasechooseastrongerpasscode"
        private const val MismatchKey = "passcodesdidnotmatch"
    }

    enum class PinState {
        PIN_NOT_ENTERED,
        PIN_ENTERED_ONCE,
        PIN_SET_UP_SUCCESSFULLY
    }

    private val inputField = TextField(context)
    private val dotRow = AttemptIndicatorView(context)
    var listener: PasscodeCallbacks? = null

    /**
     * Moves from PIN_NOT_ENTERED to PIN_ENTERED_ONCE after the first accepted entry, and to
     * PIN_SET_UP_SUCCESSFULLY once the confirmation is submitted.
     */
    private var state = PinState.PIN_NOT_ENTERED
    private var entered = ""
    /**
     * First accepted entry, compared against the confirmation entry in confirmPin.
     */
    private var firstEntry = ""
    /**
     * Length of the field's text at the last change, used to tell typing from deleting.
     */
    private var previousLength = 0
    /**
     * Confirmation mismatches so far; the third in a row goes to onOpen instead of another retry.
     */
    private var mismatchCount = 0
    /**
     * Shake passes done in the current error animation, from 0 to 3.
     */
    private var retryCount = 0

    init {
        inputField.keyboardType = KeyboardType.Number
        inputField.delegate = this
        inputField.width = 1F
        inputField.height = 1F
    }

    override fun onCreateChildren() {
        height = 60.0f
        makeTransparent()

        addSubview(inputField)
        addSubview(dotRow)
    }

    override fun onLayoutUpdate() {
        // Dots start 37 left of centre, 21 apart: width 300 gives x = 113, 134, 155, 176.
        var dotX = (width / 2) - 37F

        dotRow.dots.forEach { dot ->
            dot.x = dotX
            dot.y = 25F
            dotX += 21
        }

        aligner.centerHorizontally(this, dotRow.label)
    }

    fun clearField() {
        inputField.showKeyboard()
    }

    fun requestInputFocus() {
        inputField.hideKeyboard()
    }

    override fun onEditingChanged() {}

    override fun didBeginEditing(textField: TextField) {
        super.didBeginEditing(textField)
    }

    override fun didEndEditing(textField: TextField) {
        super.didEndEditing(textField)
    }

    override fun shouldEndEditing(textField: TextField): Boolean {
        super.shouldEndEditing(textField)
        return true
    }

    override fun shouldChangeCharacters(
        textField: TextField,
        range: TextRange?,
        string: String?
    ): Boolean {
        super.shouldChangeCharacters(textField, range, string)
        return true
    }

    /**
     * Only the length change counts: one longer appends the last character, one shorter drops one
     * digit. Equal lengths do nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        when {
            s.length < previousLength -> deleteDigit()
            s.length > previousLength -> appendDigit(s.last())
        }
        previousLength = s.length
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Handles the next action only with four digits entered. The first time, it stores the entry,
     * clears the dots and moves to confirmation. The second time, it passes the entry to
     * onPasscodeEntered.
     */
    override fun onNext() {
        if (state == PinState.PIN_NOT_ENTERED && entered.length == PIN_LENGTH) {
            dotRow.resetDots()
            firstEntry = entered
            entered = ""
            state = PinState.PIN_ENTERED_ONCE
            listener?.onFinish()
            listener?.onRetry()
        } else if (state == PinState.PIN_ENTERED_ONCE && entered.length == PIN_LENGTH) {
            state = PinState.PIN_SET_UP_SUCCESSFULLY
            listener?.onPasscodeEntered(entered)
        }
    }

    /**
     * Clears the digits and dots but keeps firstEntry, so resetting to PIN_ENTERED_ONCE asks for
     * the confirmation again.
     */
    fun resetToState(state: PinState) {
        dotRow.resetDots()
        this.state = state
        entered = ""
        shakeOnError()
    }

    private fun showWeakPasscodeError() {
        dotRow.label.observeValue(WeakPasscodeKey, AppModule.LoginModule)
        resetToState(PinState.PIN_NOT_ENTERED)
    }

    /**
     * Digits past the fourth are ignored, but each keystroke at full length reruns the state check
     * below.
     */
    private fun appendDigit(entry: Char) {
        if (entered.length < PIN_LENGTH) {
            dotRow.label.text = ""
            entered += entry
            // With one digit entered, dot 0 changes skin; with four, dot 3 does.
            dotRow.dots[entered.length - 1].useAlternateSkin()
        }

        if (entered.length == PIN_LENGTH) {
            when (state) {
                PinState.PIN_NOT_ENTERED -> {
                    if (isPinAcceptable()) {
                        listener?.onCancel()
                    }
                }
                PinState.PIN_ENTERED_ONCE -> {
                    // Confirm entry
                    confirmPin()
                }
                PinState.PIN_SET_UP_SUCCESSFULLY -> {
                }
            }
        }
    }

    /**
     * Undoing from PIN_SET_UP_SUCCESSFULLY returns to PIN_ENTERED_ONCE, so a later onNext can
     * submit again.
     */
    private fun deleteDigit() {
        if (entered.isEmpty()) return
        entered = entered.dropLast(1)
        dotRow.dots[entered.length].useDefaultSkin()
        listener?.onRetry()
        if (state == PinState.PIN_SET_UP_SUCCESSFULLY) {
            state = PinState.PIN_ENTERED_ONCE
        }
    }

    /**
     * Recursion through onComplete runs three shakes (left 6, right 6, back to 0), then resets the
     * counter for the next error.
     */
    private fun shakeOnError() {
        if (retryCount < 3) {
            // Shake the pin field
            tween({ dotRow.x = it }, { dotRow.x }, { -6f },
                .05f
            )
                .chain { tween({ dotRow.x = it }, { dotRow.x }, { 6f }, .1f) }
                .chain { tween({ dotRow.x = it }, { dotRow.x }, { 0f }, .05f) }
                .onComplete {
                    retryCount++
                    shakeOnError()
                }
        } else {
            // Reset the retry count
            retryCount = 0
        }
    }

    /**
     * With no pinRules set, every PIN is accepted. Otherwise the consecutive regex, then the
     * same-digit regex, then the explicit blocklist are checked, and the first hit shows the
     * weak-passcode message and resets.
     */
    private fun isPinAcceptable(): Boolean {
        val pinRules = PreferencesStore.getAdditionalPrefs<LoginPreferences>().pinRules
            ?: return true
        pinRules.InvalidPinPatterns[CONSECUTIVE_RULE]?.let {
            if (Regex(it).containsMatchIn(entered)) {
                showWeakPasscodeError()
                return false
            }
        }
        pinRules.InvalidPinPatterns[SAME_DIGIT_RULE]?.let {
            if (Regex(it).containsMatchIn(entered)) {
                showWeakPasscodeError()
                return false
            }
        }
        if (pinRules.SpecificInvalidPins.contains(entered)) {
            showWeakPasscodeError()
            return false
        }
        return true
    }

    /**
     * Mismatches one and two increment the counter and ask again; the third, found with the
     * counter at 2, resets it and calls onOpen without clearing the entry.
     */
    private fun confirmPin() {
        if (firstEntry == entered) {
            listener?.onCancel()
        } else if (mismatchCount == 2) {
            mismatchCount = 0
            listener?.onOpen()

        } else {
            // Reset and start again
            mismatchCount++
            dotRow.label.observeValue(MismatchKey, AppModule.LoginModule)
            resetToState(PinState.PIN_ENTERED_ONCE)
        }
    }
}
