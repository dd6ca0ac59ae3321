/*
 * Noun value types, plus readers that return a NounAmount's value only when it is the matching
 * variant.
 */
package com.welnemex.conversations.noun.model

import java.math.BigDecimal

data class NounId(val id: String) {
    override fun toString() = id
}

enum class NounStatus { PENDING, SENT }

data class TransactionAmount(
    val amount: BigDecimal,
    val accountType: AccountType,
    val pending: Boolean,
) {
    enum class AccountType { DEPOSIT, DEBT_OR_LINE_OF_CREDIT, OTHER }
}

/**
 * Any other variant gives null rather than an exception.
 */
fun NounAmount.getTransactionAmount(): TransactionAmount? = (this as? NounAmount_TransactionAmount)?.value

fun NounAmount.getString(): String? = (this as? NounAmount_String)?.value
