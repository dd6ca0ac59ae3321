package com.welnemex.android.signin.model

/**
 * An out-of-band channel the server offers for a sign-in code, e.g. a masked phone number.
 */
data class LoginOption(
    val id: String,
    val label: String,
)
