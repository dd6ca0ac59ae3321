/*
 * Maps each dialog type of the activity overview to the content of its confirmation dialog. The
 * one type, a load error, offers retry or go back.
 */
package com.welnemex.zelle.ui.activity

import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.R

/** A dialog the activity overview shows. */
data class Dialog(val type: Type) {
    enum class Type { LOAD_DATA_ERROR }

    /**
     * Built once when the Dialog is made. As a body property it is left out of equals, so two
     * Dialogs are equal exactly when their types are.
     */
    val state: ConfirmationDialogViewState = when (type) {
        Type.LOAD_DATA_ERROR -> ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.zelle_load_activity_error),
            positiveButton = stringProviderForResource(R.string.zelle_retry),
            negativeButton = stringProviderForResource(R.string.zelle_go_back),
        )
    }
}
