/*
 * Declares the nouns table: its name and sixteen columns, listed in COLUMNS in the order they are
 * declared. Like the other conversation tables it has one UNIQUE text id column, a conversationId
 * column and an isOutgoing integer. Its time column, though, is called timestamp, where the
 * messages and deletions tables use date.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NounTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    companion object {
        const val NAME = "nouns"

        /**
         * The only column marked UNIQUE.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val CONVERSATION_ID = DatabaseColumn("conversationId", DatabaseColumnType.STRING)
        val AUTHOR_ID = DatabaseColumn("authorId", DatabaseColumnType.STRING)
        /**
         * An integer column, named timestamp where the messages and deletions tables use date.
         */
        val TIMESTAMP = DatabaseColumn("timestamp", DatabaseColumnType.INTEGER)
        val IS_OUTGOING = DatabaseColumn("isOutgoing", DatabaseColumnType.INTEGER)
        val SOURCE = DatabaseColumn("source", DatabaseColumnType.STRING)
        val TYPE = DatabaseColumn("type", DatabaseColumnType.STRING)
        val REFERENCE_ID = DatabaseColumn("referenceId", DatabaseColumnType.STRING)
        val TITLE = DatabaseColumn("title", DatabaseColumnType.STRING)
        val DETAILS = DatabaseColumn("details", DatabaseColumnType.STRING)
        val AMOUNT_STRING = DatabaseColumn("amountString", DatabaseColumnType.STRING)
        /**
         * Typed as text rather than as a number, so an SQL sort on it would go by characters,
         * putting "10" before "9".
         */
        val TRANSACTION_AMOUNT = DatabaseColumn("transactionAmount", DatabaseColumnType.STRING)
        val TRANSACTION_AMOUNT_ACCOUNT_TYPE = DatabaseColumn("transactionAmountAccountType", DatabaseColumnType.STRING)
        /**
         * The only integer column among the transaction amount fields.
         */
        val TRANSACTION_AMOUNT_PENDING = DatabaseColumn("transactionAmountPending", DatabaseColumnType.INTEGER)
        val DESCRIPTION = DatabaseColumn("description", DatabaseColumnType.STRING)
        val STATUS = DatabaseColumn("status", DatabaseColumnType.STRING)

        /**
         * Sixteen columns, in the same order as declared above; this is the projection order of
         * any query that passes COLUMNS.
         */
        val COLUMNS = arrayOf(WELNEMEX_ID, CONVERSATION_ID, AUTHOR_ID, TIMESTAMP, IS_OUTGOING, SOURCE, TYPE, REFERENCE_ID, TITLE, DETAILS, AMOUNT_STRING, TRANSACTION_AMOUNT, TRANSACTION_AMOUNT_ACCOUNT_TYPE, TRANSACTION_AMOUNT_PENDING, DESCRIPTION, STATUS)
    }
}
