package com.welnemex.android.institution.model

/**
 * Texts the institution configures for the app.
 */
data class InstitutionMessages(
    val accountOpeningLinksLabelText: String,
    val rdcSignUpMessage: String?,
)
