/*
 * The three visual states a validated login input can show.
 */
package app.login

enum class InputState {
    Empty,
    Valid,
    RequiredFieldWarning;
}
