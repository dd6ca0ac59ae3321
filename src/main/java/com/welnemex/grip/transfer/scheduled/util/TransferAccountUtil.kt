/*
 * Turns the three kinds of transfer account into StringProviders of the name they are shown under.
 */
package com.welnemex.grip.transfer.scheduled.util

import com.welnemex.android.account.model.Account
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.TransferOnlyAccount

/** The names transfer accounts are shown under. */
object TransferAccountUtil {
    /**
     * The account's own name, with no fallback.
     */
    fun getLinkedTransferAccountName(account: Account): StringProvider =
        StringProvider.stringProviderForString(account.name)

    /** The account's name, else its holder's name, else its masked number. */
    fun getTransferOnlyAccountName(account: TransferOnlyAccount): StringProvider =
        StringProvider.stringProviderForString(
            account.accountName.orNull() ?: account.accountHolderName.orNull() ?: account.maskedAccountNumber,
        )

    /**
     * Always the external account's accountName, with no fallback.
     */
    fun getExternalTransferAccountName(account: ExternalTransferAccount): StringProvider =
        StringProvider.stringProviderForString(account.accountName)
}
