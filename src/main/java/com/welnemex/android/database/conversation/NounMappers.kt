/*
 * Converts Nouns to column values for writing and cursor rows back to Nouns for reading. Two
 * lookup maps translate the status and account-type enums to and from their stored strings in both
 * directions. The three-way amount is spread across four columns: a plain string amount, or a
 * transaction amount split into decimal text, account type and a pending flag. Reading rebuilds
 * the amount by checking those columns in a fixed order of preference.
 */
package com.welnemex.android.database.conversation

import android.database.Cursor
import arrow.core.getOrElse
import arrow.core.orElse
import arrow.core.toOption
import arrow.core.computations.option
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getOptionInt
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.utils.toDatabase
import com.welnemex.android.utils.toDomain
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounAmount
import com.welnemex.conversations.noun.model.NounAmount_string
import com.welnemex.conversations.noun.model.NounAmount_transactionAmount
import com.welnemex.conversations.noun.model.NounAmount_unit
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.model.TransactionAmount
import com.welnemex.conversations.noun.model.getString
import com.welnemex.conversations.noun.model.getTransactionAmount
import java.math.BigDecimal
import java.util.Date

/**
 * The strings here are what the STATUS column holds, so renaming one changes how rows already
 * stored map back to a status.
 */
private val statusMapping = mapOf(
    "PENDING" to NounStatus.PENDING,
    "SENT" to NounStatus.SENT
)

private val accountTypeMapping = mapOf(
    "DEPOSIT" to TransactionAmount.AccountType.DEPOSIT,
    "DEBT_OR_LINE_OF_CREDIT" to TransactionAmount.AccountType.DEBT_OR_LINE_OF_CREDIT,
    "OTHER" to TransactionAmount.AccountType.OTHER
)

fun Noun.toContentValues() =
    DatabaseColumnContentValues().also {
        it.put(NounTable.WELNEMEX_ID, elementId.id)
        it.put(NounTable.CONVERSATION_ID, conversationId.id)
        it.put(NounTable.AUTHOR_ID, author.userId.id)
        // Stored as epoch milliseconds and read back with Date(getLong(...)).
        it.put(NounTable.TIMESTAMP, timestamp.time)
        // Written as 1 or 0; on reading, only 1 counts as outgoing, so any other stored value
        // gives INCOMING.
        it.put(NounTable.IS_OUTGOING, if (direction == Direction.OUTGOING) 1 else 0)
        it.put(NounTable.SOURCE, source)
        it.put(NounTable.TYPE, type)
        it.put(NounTable.REFERENCE_ID, referenceId)
        it.put(NounTable.TITLE, title)
        it.putOptionString(NounTable.DETAILS, details)
        // getString yields null when the amount is not a string amount, and toOption turns that
        // into None for this column.
        it.putOptionString(NounTable.AMOUNT_STRING, amount.getString().toOption())
        // toPlainString avoids exponent notation: BigDecimal("1E+3") is written as "1000", which
        // the BigDecimal constructor parses back when reading.
        it.putOptionString(NounTable.TRANSACTION_AMOUNT, amount.getTransactionAmount().toOption().map { it.amount.toPlainString() })
        it.putOptionString(NounTable.TRANSACTION_AMOUNT_ACCOUNT_TYPE, amount.getTransactionAmount().toOption().map { accountTypeMapping.toDatabase(it.accountType) })
        // The pending flag is stored as 1 or 0 only when the amount is a transaction amount.
        it.putOptionInt(NounTable.TRANSACTION_AMOUNT_PENDING, amount.getTransactionAmount().toOption().map { if (it.pending) 1 else 0 })
        it.putOptionString(NounTable.DESCRIPTION, description)
        it.put(NounTable.STATUS, statusMapping.toDatabase(status))
    }

fun Cursor.toDatabaseNoun(): Noun =
    Noun(
        conversationId = ConversationId(getString(NounTable.CONVERSATION_ID)),
        elementId = NounId(getString(NounTable.WELNEMEX_ID)),
        author = Author(UserId(getString(NounTable.AUTHOR_ID))),
        timestamp = Date(getLong(NounTable.TIMESTAMP)),
        direction = if (getInt(NounTable.IS_OUTGOING) == 1) Direction.OUTGOING else Direction.INCOMING,
        source = getString(NounTable.SOURCE),
        type = getString(NounTable.TYPE),
        referenceId = getString(NounTable.REFERENCE_ID),
        title = getString(NounTable.TITLE),
        details = getOptionString(NounTable.DETAILS),
        // A full transaction amount wins; otherwise the plain string amount, otherwise no amount.
        amount = option.eager<NounAmount> {
            // Each bind stops the block with None if its column is empty, so a row with an amount
            // but no account type falls through to the string amount.
            val amountString = getOptionString(NounTable.TRANSACTION_AMOUNT).bind()
            val accountTypeString = getOptionString(NounTable.TRANSACTION_AMOUNT_ACCOUNT_TYPE).bind()
            // Only a stored 1 reads back as pending; 0 or any other number gives false.
            val pendingInt = getOptionInt(NounTable.TRANSACTION_AMOUNT_PENDING).map { it == 1 }.bind()
            // BigDecimal throws NumberFormatException if the stored text is not a valid decimal,
            // so a malformed row fails the whole read.
            TransactionAmount(BigDecimal(amountString), accountTypeMapping.toDomain(accountTypeString), pendingInt).NounAmount_transactionAmount()
        }.orElse {
            // Reached only when at least one of the three transaction columns is empty.
            getOptionString(NounTable.AMOUNT_STRING).map { it.NounAmount_string() }
        }.getOrElse {
            // With no amount columns set, the noun gets the Unit amount.
            Unit.NounAmount_unit()
        },
        description = getOptionString(NounTable.DESCRIPTION),
        status = statusMapping.toDomain(getString(NounTable.STATUS))
    )
