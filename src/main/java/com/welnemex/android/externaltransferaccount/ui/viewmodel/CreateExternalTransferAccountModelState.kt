/*
 * Holds one immutable snapshot of the create-external-account form. It works out whether the form
 * may be submitted from the name, the account number and a routing-number validity flag supplied
 * from outside.
 */
package com.welnemex.android.externaltransferaccount.ui.viewmodel

import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

internal data class CreateExternalTransferAccountModelState(
    override val routingNumber: String?,
    override val routingNumberTextColor: Int,
    override val accountNumber: String?,
    override val name: String?,
    override val selectedAccountType: Type,
    override val routingNumberUnknown: Boolean,
    override val errorDialog: Pair<DialogPositiveActionType, ConfirmationDialogViewState>?,
    override val routingNumberInfo: ThemedText?,
    override val isValidRoutingNumber: Boolean,
    override val shouldShowCheckImageDialog: Boolean,
    override val progressDialog: Int?,
) : CreateExternalTransferAccountViewState {
    /**
     * A null or empty name fails, but a name made only of spaces passes.
     */
    private val isValidName: Boolean = !name.isNullOrEmpty()

    // Valid only if it contains at least one character other than a space or zero
    private val isValidAccountNumber: Boolean = accountNumber?.matches(Regex(".*[^ 0].*")) ?: false
    /**
     * Routing validity is taken as given and not checked here. For example, name "Al" with a valid
     * routing number and account "0 00" gives false, while "0010" gives true.
     */
    override val isValidToSubmit: Boolean = isValidName && isValidRoutingNumber && isValidAccountNumber
}
