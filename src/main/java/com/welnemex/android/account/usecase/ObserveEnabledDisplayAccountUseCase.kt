/*
 * Narrows the single-account flow to accounts that are present and pass isEnabledDisplayAccount. A
 * missing account or one that fails the check is dropped silently, not signalled, so in those
 * cases collectors see no emission at all.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.isEnabledDisplayAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

class ObserveEnabledDisplayAccountUseCase(
    private val observeAccountUseCase: ObserveAccountUseCase,
) {
    /**
     * Emits the account each time it is stored as an enabled display account.
     */
    fun observeEnabledDisplayAccount(accountId: AccountId): Flow<Account> =
        observeAccountUseCase.observe(accountId)
            .filterNotNull()
            .filter { it.isEnabledDisplayAccount }
}
