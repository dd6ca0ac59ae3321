/*
 * Gives a transaction's string id its own type with value equality.
 */
package com.welnemex.android.transaction.model

data class TransactionId(val id: String)
