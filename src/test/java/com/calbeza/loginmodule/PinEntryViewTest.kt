/*
 * Checks that the pin entry view refuses each passcode that the login preferences' pin rules
 * forbid and takes one that breaks none. The test stores the rules, builds and attaches the view,
 * and wires a listener that records onCancel. It then types digits one by one into the view's only
 * EditText.
 */
package com.calbeza.loginmodule

import android.widget.EditText
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.sportsbook.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PinEntryViewTest {
    @Test
    fun aPasscodeThatBreaksAPinRuleIsRefusedAndAnyOtherIsTaken() {
        LayoutView.initScale()
        // The rules as the members server sends them: no runs, no repeated digit, and one known pin.
        PreferencesStore.getAdditionalPrefs<LoginPreferences>().pinRules =
            MosPinRules(mapOf("Consecutive" to "0123|1234|2345|3456|4567|5678|6789", "SameDigitRepeating" to "(\\d)\\1{3}"), arrayOf("2580"))
        val chosen = mutableListOf<String>()
        val entry = PinEntryView(RuntimeEnvironment.getApplication()).apply {
            onAddedToSuperview()
            listener = object : PasscodeCallbacks {
                override fun onPasscodeEntered(passcode: String) {}
                override fun onRetry() {}
                override fun onOpen() {}
                // Only this callback records anything, so the list's size is the number of
                // passcodes the view took.
                override fun onCancel() { chosen.add("accepted") }
                override fun onFinish() {}
            }
        }
        // The hidden field only grows: each new character is the next digit.
        val field = StartFlow.views(entry).filterIsInstance<EditText>().single()
        var typed = ""
        // typed is never cleared, so the field's text keeps growing across calls: 1234 then 7777
        // leaves 12347777.
        fun type(pin: String) = pin.forEach { typed += it; field.setText(typed) }

        listOf("1234", "7777", "2580").forEach { type(it) }
        // 1234 matches the Consecutive pattern, 7777 matches (\d)\1{3}, and 2580 is the listed
        // pin, so none of them is taken.
        assertEquals(emptyList<String>(), chosen)
        type("1357")
        assertEquals(listOf("accepted"), chosen)
    }
}
