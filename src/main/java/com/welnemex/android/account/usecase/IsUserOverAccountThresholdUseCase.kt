/*
 * Reports as a flow whether more than 20 enabled display accounts exist. observe gates that result
 * behind a developer option, observeWithoutDevOption ignores the option, and run returns the first
 * gated value.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class IsUserOverAccountThresholdUseCase(
    private val developerOptionsManager: DeveloperOptionsManager,
    private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase
) {

    fun observeWithoutDevOption(): Flow<Boolean> {
        return observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts()
            .map { it.size > ACCOUNT_THRESHOLD }
    }

    /**
     * Gives false whenever the option is off, even with 25 accounts; with the option on, 21
     * accounts gives true and exactly 20 gives false.
     */
    fun observe(): Flow<Boolean> {
        return combine(
            observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts(),
            developerOptionsManager.observeAccountThresholdChangesEnabled(),
            transform = { accounts, thresholdChangesEnabled ->
                thresholdChangesEnabled && accounts.size > ACCOUNT_THRESHOLD
            }
        )
    }

    /**
     * Suspends until both sources have produced a value, then returns that single result.
     */
    suspend fun run(): Boolean = observe().first()

    companion object {
        private const val ACCOUNT_THRESHOLD = 20
    }
}
