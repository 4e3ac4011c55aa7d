package com.calbeza.gen6.ui

import android.text.Editable
import android.text.TextWatcher

interface TextFieldDelegate: TextWatcher {
    /**
     * By default every change is accepted and editing may end; TextField ignores the answer to
     * shouldChangeCharacters.
     */
    fun shouldChangeCharacters(textField: TextField, shouldChangeCharactersIn: NSRange?, replacementString: String?) = true
    fun onEditingChanged() {}
    fun didBeginEditing(textField: TextField) {}
    fun didEndEditing(textField: TextField) {}
    fun shouldEndEditing(textField: TextField) = true
    /**
     * Empty TextWatcher bodies let implementers override only the callbacks they need.
     */
    override fun beforeTextChanged(textValue: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(textValue: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun afterTextChanged(editable: Editable?) {
    }
}
