/*
 * Declares account renaming against the server; KtorAccountNetworkService implements it.
 */
package com.welnemex.android.account.network

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.RenameAccountError
import com.welnemex.android.account.model.RenameAccountSuccess
import com.welnemex.android.user.model.UserId

interface AccountNetworkService {
    /**
     * Left is InvalidName or Failure; Right holds the server's stored name.
     */
    suspend fun renameAccount(
        userId: UserId,
        accountId: AccountId,
        name: String,
    ): Either<RenameAccountError, RenameAccountSuccess>
}
