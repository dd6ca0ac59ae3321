package com.welnemex.android.externaltransferaccount.ui.viewmodel

import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

/** What the add-external-account form shows. */
interface CreateExternalTransferAccountViewState {
    val routingNumber: String?
    val routingNumberTextColor: Int
    val accountNumber: String?
    val name: String?
    val selectedAccountType: Type
    val routingNumberUnknown: Boolean
    val errorDialog: Pair<DialogPositiveActionType, ConfirmationDialogViewState>?
    val routingNumberInfo: ThemedText?
    val isValidRoutingNumber: Boolean
    val shouldShowCheckImageDialog: Boolean
    val progressDialog: Int?
    val isValidToSubmit: Boolean
}

/** The kind of the account being added. */
enum class Type {
    CHECKING,
    SAVINGS,
}

/** What the error dialog's positive button does: close it, or close the adding process. */
enum class DialogPositiveActionType {
    DISMISS,
    CLOSE_PROCESS,
}
