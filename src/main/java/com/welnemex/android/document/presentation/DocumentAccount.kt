/*
 * An account as the documents screens list it, with its enrollment flag.
 */
package com.welnemex.android.document.presentation

import com.welnemex.android.account.model.AccountId

data class DocumentAccount(
    val accountId: AccountId,
    val name: String,
    val isEnrolled: Boolean,
)
