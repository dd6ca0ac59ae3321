/*
 * Case of LocalNounId that holds a transaction id.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.transaction.model.TransactionId

data class LocalNounId_TransactionId(val value: TransactionId) : LocalNounId()
