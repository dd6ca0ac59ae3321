package com.welnemex.android.transfer.account.persistence

import com.welnemex.android.transferaccount.model.TransferOnlyAccount

/** Keeps the transfer-only accounts among the stored transfer accounts. */
interface TransferOnlyAccountDao {
    /** Stores [transferOnlyAccounts] and drops the stored transfer-only accounts that are not among them. */
    fun saveTransferOnlyAccounts(transferOnlyAccounts: List<TransferOnlyAccount>)
}
