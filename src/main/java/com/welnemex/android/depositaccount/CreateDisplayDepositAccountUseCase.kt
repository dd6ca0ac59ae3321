/*
 * Turns a DepositAccount into a DisplayDepositAccount. If the deposit account has an accountId, it
 * looks up that account and copies the account's name and numbers into LinkedAccountInfo.
 */
package com.welnemex.android.depositaccount

import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.model.DisplayDepositAccount
import com.welnemex.android.depositaccount.model.LinkedAccountInfo

class CreateDisplayDepositAccountUseCase(
    private val getAccountUseCase: GetAccountUseCase
) {

    suspend fun run(depositAccount: DepositAccount): DisplayDepositAccount {
        // No lookup is made when accountId is null, and in that case linkedAccountInfo stays null.
        val account = depositAccount.accountId?.let { getAccountUseCase.run(it) }
        val linkedAccountInfo = account?.let {
            LinkedAccountInfo(
                accountName = account.name,
                accountNumbers = account.numbers,
            )
        }
        return DisplayDepositAccount(
            depositAccount = depositAccount,
            linkedAccountInfo = linkedAccountInfo
        )
    }
}
