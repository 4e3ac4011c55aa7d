/*
 * Collects a four-digit passcode through a 1-by-1 numeric text field and mirrors progress on an
 * AttemptsView. onTextChanged compares each text length with the previous one to decide whether a
 * digit was added or removed. Each added digit switches its dot to the secondary skin, and the
 * fourth digit submits the code to passcodeModal. After a rejected code, resetPasscode shakes the
 * dots, lowers the attempt count and clears enteredText.
 */
package com.calbeza.loginmodule

import android.content.Context
import android.text.Editable
import com.calbeza.gen6.ui.KeyboardType
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.NSRange
import com.calbeza.gen6.ui.TextField
import com.calbeza.gen6.ui.TextFieldDelegate
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.tween

class PasscodeInputView(
    context: Context
) : LayoutContainer(context),
    TextFieldDelegate {

    companion object {
        private const val MAX_PASSCODE_LENGTH = 4
    }

    var passcodeModal: PasscodeModal? = null

    private val inputField = TextField(context).apply {
        keyboardType = KeyboardType.Number
        delegate = this@PasscodeInputView
        width = 1.0f
        height = 1.0f
    }

    private val attemptsView = AttemptsView(context)

    private var enteredText = ""
    /**
     * This holds the length of the field's own text at the last onTextChanged, not the length of
     * enteredText.
     */
    private var previousLength = 0
    /**
     * Counts completed shake cycles. shakeOnFailure sets it back to 0 once it reaches 3.
     */
    private var failedAttempts = 0

    override fun onCreateChildren() {
        layout = LayoutFactory.verticalLayout(0f, 18f, 0f, 14f)
        makeTransparent()
        addSubview(inputField)

        attemptsView.percentWidth = 1.0f
        addSubview(attemptsView)
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        LayoutView.aligner.centerVertically(this, attemptsView)
    }

    /**
     * Shows the keyboard; the entered text is not cleared here.
     */
    fun showKeyboard() {
        inputField.showKeyboard()
    }

    fun resetPasscode() {
        shakeOnFailure()
        attemptsView.decrementAttempts()
        // Only the internal buffer is cleared here; the field's text and previousLength are left
        // as they are.
        enteredText = ""
    }

    fun hideKeyboard() {
        inputField.hideKeyboard()
    }

    override fun onEditingChanged() {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        val newLength = s.length
        when {
            // Only the length change matters. A longer text appends just its last character, so a
            // multi-character paste adds one digit, and equal lengths change nothing.
            newLength < previousLength -> removeDigit()
            newLength > previousLength -> appendDigit(s.last())
        }
        previousLength = newLength
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun didBeginEditing(textField: TextField) {
        super.didBeginEditing(textField)
    }

    override fun shouldEndEditing(textField: TextField): Boolean {
        super.shouldEndEditing(textField)
        return true
    }

    override fun didEndEditing(textField: TextField) {
        super.didEndEditing(textField)
    }

    override fun shouldChangeCharacters(
        textField: TextField,
        range: NSRange?,
        replacementString: String?
    ): Boolean {
        super.shouldChangeCharacters(textField, range, replacementString)
        return true
    }

    private fun appendDigit(char: Char) {
        // Input beyond four digits is ignored. Reaching exactly four submits the code once.
        if (enteredText.length < MAX_PASSCODE_LENGTH) {
            enteredText += char

            attemptsView.markDotFailed(enteredText.length - 1)

            if (enteredText.length == MAX_PASSCODE_LENGTH) {
                passcodeModal?.submitPasscode(enteredText)
            }
        }
    }

    private fun removeDigit() {
        // Dropping the last digit leaves the length equal to that digit's index, so resetDot
        // clears the right dot.
        if (enteredText.isEmpty()) return
        enteredText = enteredText.dropLast(1)
        attemptsView.resetDot(enteredText.length)
    }

    /**
     * Shakes the attempts view left, right and back, repeating up to three times.
     */
    private fun shakeOnFailure() {
        // Each completed left-right-settle cycle runs onShakeComplete, which increments
        // failedAttempts and calls back here. Starting from 0, the sequence plays three times, and
        // the fourth call resets the count to 0.
        if (failedAttempts < 3) {
            createShakeAnimation()
                .chain { createSwingAnimation() }
                .chain { createSettleAnimation() }
                .onComplete { onShakeComplete() }
        } else {
            failedAttempts = 0
        }
    }

    /**
     * Creates shake animation that moves attemptsView to the left.
     */
    private fun createShakeAnimation(): Tween {
        // These are absolute x positions. The view moves to −6 in 0.05 s, swings to +6 in 0.10 s,
        // then settles at 0 in 0.05 s, so one cycle lasts 0.2 s.
        return tween(
            from = ::getAttemptsViewShakeX,
            set = ::setAttemptsViewXForShake,
            to = ::getLeftShakeOffset,
            seconds = 0.05f
        )
    }

    /**
     * Creates animation that moves attemptsView to the right.
     */
    private fun createSwingAnimation(): Tween {
        return tween(
            from = ::getAttemptsViewShakeX,
            set = ::setAttemptsViewXForShake,
            to = ::getRightShakeOffset,
            seconds = 0.10f
        )
    }

    /**
     * Creates settle animation that returns attemptsView to rest position.
     */
    private fun createSettleAnimation(): Tween {
        return tween(
            from = ::getAttemptsViewSettleX,
            set = ::setAttemptsViewXForSettle,
            to = ::getRestOffset,
            seconds = 0.05f
        )
    }

    /**
     * Called when shake animation completes. Increments failure count and retries.
     */
    private fun onShakeComplete() {
        failedAttempts++
        shakeOnFailure()
    }

    // Property accessors for attemptsView animations
    private fun getAttemptsViewShakeX(): Float = attemptsView.x

    private fun getAttemptsViewSettleX(): Float = attemptsView.x

    private fun getLeftShakeOffset(): Float = -6.0f

    private fun getRightShakeOffset(): Float = 6.0f

    private fun getRestOffset(): Float = 0.0f

    private fun setAttemptsViewXForShake(value: Float) {
        attemptsView.x = value
    }

    private fun setAttemptsViewXForSettle(value: Float) {
        attemptsView.x = value
    }

}
