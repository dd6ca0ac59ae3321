package com.welnemex.grip.remotedeposit

import com.welnemex.android.deposit.model.RemoteDepositLimit
import com.welnemex.android.depositaccount.model.DisplayDepositAccount

/** What the remote deposit screen shows: the limits button (when there are limits), the accounts and an open dialog. */
interface RemoteDepositViewState {
    val depositLimit: RemoteDepositLimit?
    val depositAccounts: List<DisplayDepositAccount>
    val dialogState: RemoteDepositDialogState?

    val showDepositLimitsButton: Boolean
        get() = depositLimit != null
}

sealed class RemoteDepositDialogState {
    data class DepositLimits(val depositLimit: RemoteDepositLimit) : RemoteDepositDialogState()
}

data class RemoteDepositModelState(
    override val depositLimit: RemoteDepositLimit?,
    override val depositAccounts: List<DisplayDepositAccount>,
    override val dialogState: RemoteDepositDialogState?,
) : RemoteDepositViewState

object RemoteDepositViewStateUpdates {
    fun showDepositLimitsButton(limit: RemoteDepositLimit): RemoteDepositModelState.() -> RemoteDepositModelState =
        { copy(depositLimit = limit) }

    fun removeDepositLimitsButton(): RemoteDepositModelState.() -> RemoteDepositModelState =
        { copy(depositLimit = null) }

    /** Without limits there is nothing to show, and the state stays as it is. */
    fun showDepositLimitsDialog(): RemoteDepositModelState.() -> RemoteDepositModelState =
        { depositLimit?.let { copy(dialogState = RemoteDepositDialogState.DepositLimits(it)) } ?: this }

    fun dismissDialog(): RemoteDepositModelState.() -> RemoteDepositModelState =
        { copy(dialogState = null) }
}
