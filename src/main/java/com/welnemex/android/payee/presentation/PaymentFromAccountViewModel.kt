package com.welnemex.android.payee.presentation

import com.welnemex.android.account.model.AccountId

/** The from-account step of a payment: pick the account it is paid from. */
interface PaymentFromAccountViewModel {
    fun onAccountSelected(accountId: AccountId)
    fun onFromAccountCancelled()
}
