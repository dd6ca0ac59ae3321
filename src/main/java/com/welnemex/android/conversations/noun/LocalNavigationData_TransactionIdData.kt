/*
 * Case of LocalNavigationData carrying both the account and the transaction identifiers as one
 * pair.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.model.TransactionId

internal data class LocalNavigationData_TransactionIdData(val value: Pair<AccountId, TransactionId>) : LocalNavigationData()
