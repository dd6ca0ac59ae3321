package com.welnemex.grip.transfer.scheduled

import androidx.annotation.StringRes
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId

/** The page of the scheduled-transfer process. */
sealed class ScheduledTransferPage {
    object TransferList : ScheduledTransferPage()

    /** The change is being sent, or its task runs. */
    object Working : ScheduledTransferPage()

    /** The user re-enters his credentials before [change] is sent again. */
    data class PasswordEntry(
        val viewState: PasswordEntryViewState,
        val change: ScheduledTransferChange,
    ) : ScheduledTransferPage()

    data class Failed(@StringRes val message: Int) : ScheduledTransferPage()
}

data class PasswordEntryViewState(
    val username: String,
    val password: String,
    @StringRes val error: Int?,
)

/** An edit or a deletion of a scheduled transfer. */
sealed class ScheduledTransferChange {
    data class Edit(val transfer: Transfer) : ScheduledTransferChange()
    data class Delete(val transferId: TransferId) : ScheduledTransferChange()
}
