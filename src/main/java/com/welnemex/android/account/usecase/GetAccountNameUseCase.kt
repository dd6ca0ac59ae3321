/*
 * Reads an account's name from local storage and returns null when no account with that id is
 * found.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource

class GetAccountNameUseCase(
  private val accountLocalDataSource: AccountLocalDataSource,
) {
  suspend fun run(accountId: AccountId): String? = accountLocalDataSource.getAccount(accountId)?.name
}
