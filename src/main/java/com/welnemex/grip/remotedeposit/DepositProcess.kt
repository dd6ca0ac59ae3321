package com.welnemex.grip.remotedeposit

import arrow.core.Either
import arrow.core.right
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetEnabledDepositAccountsUseCase
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.model.DisplayDepositAccount
import com.welnemex.android.depositaccount.usecase.FailedToGetDepositAccounts
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsUseCase
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase

/** The step of remote deposit the user is at, by the institution's and the user's accounts' RDC state. */
sealed class DepositProcess {
    /** The institution has remote deposit off: nobody can sign up. */
    object SignUpDisabled : DepositProcess()

    /** The user has remote deposit accounts (approved ones first) to deposit checks to. */
    data class Deposit(val rdcProvider: RdcProvider, val accounts: List<DisplayDepositAccount>) : DepositProcess()

    /** The server names the user's accounts that may enroll. */
    data class SignUpByAccount(val accountIds: List<AccountId>) : DepositProcess()

    /** The server names none, and the user signs up deposit accounts of the institution. */
    object SignUp : DepositProcess()

    /** Nothing the user holds can receive deposits. */
    object SignUpNoAccounts : DepositProcess()
}

class GetDepositProcessUseCase(
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val getDepositAccountsUseCase: GetDepositAccountsUseCase,
    private val getEnabledDepositAccountsUseCase: GetEnabledDepositAccountsUseCase,
    private val createDisplayDepositAccountUseCase: CreateDisplayDepositAccountUseCase,
) {
    suspend fun run(): Either<FailedToGetDepositAccounts, DepositProcess> {
        val abilities = requirePrimaryInstitutionUseCase.run().abilities
        if (!abilities.rdcEnabled) return DepositProcess.SignUpDisabled.right()
        return getDepositAccountsUseCase.run(Unit).map { info ->
            when {
                info.accounts.isNotEmpty() ->
                    DepositProcess.Deposit(abilities.rdcProvider, info.accounts.map { createDisplayDepositAccountUseCase.run(it) })
                info.enrollableAccountIds.isNotEmpty() -> DepositProcess.SignUpByAccount(info.enrollableAccountIds)
                getEnabledDepositAccountsUseCase.run().isNotEmpty() -> DepositProcess.SignUp
                else -> DepositProcess.SignUpNoAccounts
            }
        }
    }
}
