/*
 * Exposes one stored account as a flow from the local data source. Consecutive equal emissions are
 * dropped, so collectors see only real changes, including a change to or from null.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveAccountUseCase @Inject constructor(
    private val accountLocalDataSource: AccountLocalDataSource,
) {
    /**
     * Emits null while the account is not stored.
     */
    fun observe(accountId: AccountId): Flow<Account?> =
        accountLocalDataSource.observeAccount(accountId).distinctUntilChanged()
}
