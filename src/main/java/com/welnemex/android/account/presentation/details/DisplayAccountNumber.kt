/*
 * The states an account number display moves through: loading, loaded with a value, failed to
 * load, or not available.
 */
package com.welnemex.android.account.presentation.details

import com.welnemex.android.account.model.AccountNumber

sealed class DisplayAccountNumber {
    object Loading : DisplayAccountNumber()
    data class Loaded(val accountNumber: AccountNumber) : DisplayAccountNumber()
    object FailedToLoad : DisplayAccountNumber()
    object NotAvailable : DisplayAccountNumber()
}
