/*
 * Typed wrapper for a passcode string, compared by value.
 */
package com.welnemex.android.user.model

data class Passcode(val value: String)
