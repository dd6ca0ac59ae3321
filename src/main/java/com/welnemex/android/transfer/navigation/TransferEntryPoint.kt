package com.welnemex.android.transfer.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the transfer screens open: a new transfer, one from a given account, or a scheduled transfer. */
sealed class TransferEntryPoint : Parcelable {
    @Parcelize
    object NewTransfer : TransferEntryPoint()

    @Parcelize
    data class FromAccount(val accountId: String) : TransferEntryPoint()

    @Parcelize
    data class FromTransfer(val transferId: String) : TransferEntryPoint()

    companion object {
        fun fromNothing(): TransferEntryPoint = NewTransfer
        fun fromAccount(accountId: String): TransferEntryPoint = FromAccount(accountId)
        fun fromTransfer(transferId: String): TransferEntryPoint = FromTransfer(transferId)
    }
}
