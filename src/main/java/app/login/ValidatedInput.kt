/*
 * A layout view that exposes its InputField and an assignable InputState.
 */
package app.login

import com.calbeza.gen6.ui.LayoutView2

interface ValidatedInput: LayoutView2 {
    val inputField: InputField
    var inputState: InputState
}
