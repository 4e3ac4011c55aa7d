/*
 * View.OnKeyListener that forwards each key event, with the EditText it was built with and the
 * view that received it, to TextField.handleKey for the stored TextField.
 */
package com.calbeza.gen6.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class EditTextKeyListener implements View.OnKeyListener {
    public final TextField textField;
    public final EditText editText;

    public EditTextKeyListener(TextField textField, EditText editText) {
        this.textField = textField;
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        EditText editText = this.editText;
        // Both the stored EditText and the view the event came from are passed on; returning false
        // afterwards lets Android's normal key handling for the field still proceed.
        TextField.handleKey(this.textField, editText, view, i, keyEvent);
        // The event is never consumed here.
        return false;
    }
}
