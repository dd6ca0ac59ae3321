/*
 * Models keypad input as one of three kinds: a digit, the decimal separator, or back.
 */
package com.welnemex.android.common.ui

internal sealed class KeyboardInput {
    data class Digit(val number: Int) : KeyboardInput()
    object DecimalSeparator : KeyboardInput()
    object Back : KeyboardInput()
}
