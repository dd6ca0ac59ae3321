package com.welnemex.android.transaction.model

import com.welnemex.android.account.model.Account

data class DisplayTransaction(
    val account: Account,
    val transaction: Transaction,
)

/** Another transaction of the same merchant or memo, shown under a transaction's details. */
data class SimilarDisplayTransaction(
    val displayTransaction: DisplayTransaction,
)
