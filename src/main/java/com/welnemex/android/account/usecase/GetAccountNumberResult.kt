/*
 * The outcome of fetching an account number: the number itself, or one of three failure cases:
 * invalid, failed, or no unmasked number.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.AccountNumber

sealed class GetAccountNumberResult {
    data class Success(val accountNumber: AccountNumber) : GetAccountNumberResult()
    object Invalid : GetAccountNumberResult()
    object Failure : GetAccountNumberResult()
    object UnmaskedNotAvailable : GetAccountNumberResult()
}
