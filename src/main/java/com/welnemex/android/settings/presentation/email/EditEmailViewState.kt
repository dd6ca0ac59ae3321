/*
 * Holds the email edit form: the typed email, the saved one, the submission flag and an optional
 * dialog.
 */
package com.welnemex.android.settings.presentation.email

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

data class EditEmailViewState(
    val email: String,
    val savedEmail: String?,
    val submitting: Boolean,
    val dialogViewState: ConfirmationDialogViewState?,
)
