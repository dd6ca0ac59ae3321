/*
 * Maps each dialog the view-recipient screen can show to its confirmation-dialog state. The state
 * is computed once from type when the Dialog is built. Because state lies outside the primary
 * constructor, two Dialogs of the same type are equal and carry the same texts.
 */
package com.welnemex.zelle.ui.managerecipients.viewrecipient

import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.R

/** A dialog this screen shows, and what it says. */
data class Dialog(val type: Type) {
    enum class Type { DELETE_CONFIRMATION, GENERIC_ERROR }

    val state: ConfirmationDialogViewState = when (type) {
        // Only the delete confirmation has a negative button, which lets the user keep the
        // recipient instead of deleting them.
        Type.DELETE_CONFIRMATION -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_delete_recipient_confirmation),
            positiveButton = stringProviderForResource(R.string.zelle_delete),
            negativeButton = stringProviderForResource(R.string.zelle_keep),
        )
        Type.GENERIC_ERROR -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_generic_error),
            positiveButton = stringProviderForResource(R.string.zelle_ok),
        )
    }
}
