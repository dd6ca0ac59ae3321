/*
 * State types of the payee details screen: the observed payee and payments with the delete and
 * edit flags, and a dialog state that pairs a confirmation dialog with its type, which is one of
 * three kinds.
 */
package com.welnemex.android.payment.presentation.payeedetails

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payment.presentation.payeelist.DisplayPayment

data class PayeeDetailsViewState(
    val payee: Payee?,
    val payments: List<DisplayPayment>?,
    val showDelete: Boolean,
    val showEdit: Boolean,
)

/**
 * progressMessage is set only while a delete runs.
 */
data class PayeeDetailsDialogState(
    val dialog: Pair<ConfirmationDialogViewState, PayeeDetailsDialogType>?,
    val progressMessage: StringProvider?,
)

enum class PayeeDetailsDialogType {
    DELETE_CONFIRMATION,
    DELETE_PENDING_PAYMENTS_CONFIRMATION,
    DELETE_FAILURE,
}
