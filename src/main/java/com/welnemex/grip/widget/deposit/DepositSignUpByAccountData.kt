package com.welnemex.grip.widget.deposit

import com.welnemex.android.account.model.Account

/**
 * The accounts a deposit sign-up is asked for, with the institution's sign-up message.
 */
data class DepositSignUpByAccountData(
    val accounts: List<Account>,
    val rdcSignUpMessage: String?,
)
