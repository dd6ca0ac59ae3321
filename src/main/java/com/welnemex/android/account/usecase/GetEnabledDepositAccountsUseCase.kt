/*
 * Lists the primary institution's locally stored accounts that are marked showInApp and have type
 * DEPOSIT. The primary institution is resolved first, and its id selects which accounts are read.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.AccountType
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase

class GetEnabledDepositAccountsUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase
) {
    suspend fun run() = accountLocalDataSource.getInstitutionAccounts(requirePrimaryInstitutionUseCase.run().id).filter {
        it.showInApp && it.type == AccountType.DEPOSIT
    }
}
