/*
 * Maps each dialog type to the confirmation-dialog content it shows; as a data class, two dialogs
 * of the same type compare equal. The when covers every Type, so a new type must get its content
 * here before the code compiles.
 */
package com.welnemex.zelle.ui.sendmoney.reviewandsend

import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.R

/** A dialog this screen shows, and what it says. */
data class Dialog(val type: Type) {
    enum class Type { GENERIC_ERROR }

    val state: ConfirmationDialogViewState = when (type) {
        Type.GENERIC_ERROR -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_generic_error),
            positiveButton = stringProviderForResource(R.string.zelle_ok),
        )
    }
}
