/*
 * Declares the conversationsAbilities table: three integer flag columns and no key column. Keeping
 * it to a single row is left to SqliteConversationsAbilitiesDao, which clears the table before
 * each insert.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConversationsAbilitiesTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    companion object {
        const val NAME = "conversationsAbilities"

        /**
         * SqliteConversationsAbilitiesDao writes 1 for true and 0 for false here and in the two
         * columns below.
         */
        val ACCOUNT_NOUNS_ENABLED = DatabaseColumn("accountNounsEnabled", DatabaseColumnType.INTEGER)
        val TRANSACTION_NOUNS_ENABLED = DatabaseColumn("transactionNounsEnabled", DatabaseColumnType.INTEGER)
        val BILL_PAY_ENABLED = DatabaseColumn("billPayEnabled", DatabaseColumnType.INTEGER)

        /**
         * Also the projection of the abilities read.
         */
        val COLUMNS = arrayOf(ACCOUNT_NOUNS_ENABLED, TRANSACTION_NOUNS_ENABLED, BILL_PAY_ENABLED)
    }
}
