/*
 * Maps each dialog of the activity detail screen to the message and buttons of its confirmation
 * dialog. A load error offers retry or go back, and each of the three confirmations pairs its
 * action button with keep. The generic error has a single OK button.
 */
package com.welnemex.zelle.ui.activity.detail

import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.R

/** A dialog the activity detail screen shows, and what it says. */
data class Dialog(val type: Type) {
    enum class Type {
        LOAD_DATA_ERROR,
        CANCEL_PAYMENT_CONFIRMATION,
        CANCEL_REQUEST_CONFIRMATION,
        REJECT_REQUEST_CONFIRMATION,
        GENERIC_ERROR,
    }

    /**
     * Built once per Dialog. The when covers every Type, so a new type does not compile until it
     * gets its content here. As a body property, state is not part of equals or copy, which depend
     * on type only.
     */
    val state: ConfirmationDialogViewState = when (type) {
        Type.LOAD_DATA_ERROR -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_load_activity_error),
            positiveButton = stringProviderForResource(R.string.zelle_retry),
            negativeButton = stringProviderForResource(R.string.zelle_go_back),
        )
        Type.CANCEL_PAYMENT_CONFIRMATION -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_cancel_payment_confirmation),
            positiveButton = stringProviderForResource(R.string.zelle_cancel_payment),
            negativeButton = stringProviderForResource(R.string.zelle_keep),
        )
        Type.CANCEL_REQUEST_CONFIRMATION -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_cancel_request_confirmation),
            positiveButton = stringProviderForResource(R.string.zelle_cancel_request),
            negativeButton = stringProviderForResource(R.string.zelle_keep),
        )
        Type.REJECT_REQUEST_CONFIRMATION -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_decline_request_confirmation),
            positiveButton = stringProviderForResource(R.string.zelle_decline),
            negativeButton = stringProviderForResource(R.string.zelle_keep),
        )
        // No negative button: this dialog only acknowledges the error.
        Type.GENERIC_ERROR -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_generic_error),
            positiveButton = stringProviderForResource(R.string.zelle_ok),
        )
    }
}
