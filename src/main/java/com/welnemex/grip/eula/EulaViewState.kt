package com.welnemex.grip.eula

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

/** Whether the updated agreement [eulaId] must be shown, and the accept confirmation while it is open. */
data class EulaViewState(
    val showEula: Boolean,
    val eulaId: String,
    val showEulaConfirmation: ConfirmationDialogViewState?,
)
