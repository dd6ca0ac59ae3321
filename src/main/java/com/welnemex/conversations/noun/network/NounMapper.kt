package com.welnemex.conversations.noun.network

import arrow.core.orNull
import arrow.core.toOption

import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.NetworkUserType
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounAmount_String
import com.welnemex.conversations.noun.model.NounAmount_TransactionAmount
import com.welnemex.conversations.noun.model.NounAmount_Unit
import com.welnemex.conversations.noun.model.NounAmount_string
import com.welnemex.conversations.noun.model.NounAmount_transactionAmount
import com.welnemex.conversations.noun.model.NounAmount_unit
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.model.TransactionAmount
import com.welnemex.conversations.noun.model.TransactionAmount.AccountType

import java.math.BigDecimal
import java.util.Date

/**
 * A noun written by user "42" and mapped with currentUserId "42" is OUTGOING; with any other id it
 * is INCOMING. Account types are matched as exact strings, so any unknown or differently cased
 * value, such as "deposit", becomes OTHER. BigDecimal(amount) throws NumberFormatException if the
 * amount string is not a valid number.
 */
fun NetworkNoun.toDomain(currentUserId: UserId): Noun =
    Noun(
        conversationId = ConversationId(conversationId),
        elementId = NounId(elementId),
        author = userDetails.toDomain(UserId(userId.id)),
        timestamp = Date(timestamp),
        direction = if (currentUserId.id == userId.id) Direction.OUTGOING else Direction.INCOMING,
        source = source,
        type = type,
        referenceId = referenceId,
        title = title,
        details = details.toOption(),
        amount = when (amount) {
            is NetworkNounAmount_Unit -> Unit.NounAmount_unit()
            is NetworkNounAmount_String -> amount.value.NounAmount_string()
            is NetworkNounAmount_NetworkTransactionAmount -> TransactionAmount(
                    BigDecimal(amount.value.amount),
                    when (amount.value.accountType) {
                        "DEPOSIT" -> AccountType.DEPOSIT
                        "DEBT_OR_LINE_OF_CREDIT" -> AccountType.DEBT_OR_LINE_OF_CREDIT
                        else -> AccountType.OTHER
                    },
                    amount.value.pending
                ).NounAmount_transactionAmount()
        },
        description = description.toOption(),
        status = NounStatus.SENT
    )

/**
 * toPlainString keeps the amount out of exponent notation, so a BigDecimal of 1E+3 is sent as
 * "1000". Absent details and description become null.
 */
fun Noun.toNetwork(): NetworkNoun =
    NetworkNoun(
        conversationId = conversationId.id,
        elementId = elementId.id,
        userId = NetworkUserId(
            userType = NetworkUserType.CONSUMER,
            id = author.userId.id
        ),
        userDetails = null,
        timestamp = timestamp.time,
        source = source,
        type = type,
        referenceId = referenceId,
        title = title,
        details = details.orNull(),
        amount = when (amount) {
            is NounAmount_Unit -> Unit.NetworkNounAmount_unit()
            is NounAmount_String -> amount.value.NetworkNounAmount_string()
            is NounAmount_TransactionAmount -> NetworkTransactionAmount(
                    amount.value.amount.toPlainString(),
                    when (amount.value.accountType) {
                        AccountType.DEPOSIT -> "DEPOSIT"
                        AccountType.DEBT_OR_LINE_OF_CREDIT -> "DEBT_OR_LINE_OF_CREDIT"
                        AccountType.OTHER -> "OTHER"
                    },
                    amount.value.pending
                ).NetworkNounAmount_networkTransactionAmount()
        },
        description = description.orNull()
    )
