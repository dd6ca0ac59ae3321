/*
 * Fetches the accounts for the stored user id from the account data source and returns its result
 * unchanged.
 */
package com.welnemex.zelle.core.account.domain

import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.token.data.AccountDataSource
import com.welnemex.zelle.core.token.data.GetAccountsResult

/**
 * The user's accounts that take part in person-to-person payments.
 */
class GetAvailableAccountsUseCase(
    private val userIdStorage: UserIdStorage,
    private val accountDataSource: AccountDataSource,
) {
    /**
     * The user id is read again on each run, not cached.
     */
    suspend fun run(): GetAccountsResult = accountDataSource.getAll(userIdStorage.getUserId().value)
}
