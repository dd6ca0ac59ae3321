/*
 * Declares the link table between cards and accounts with two string columns and no unique
 * constraint, so a debit card with three accounts takes three rows. SqlitePaymentCardDao deletes
 * and rewrites all of these rows together with the cards.
 */
package com.welnemex.android.database.paymentcard

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The accounts of each card: one row per card and account.
 */
@Singleton
class AccountToCardTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "accountToCard"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(CARD_ID, ACCOUNT_ID)

    companion object {
        val CARD_ID = DatabaseColumn("cardId", DatabaseColumnType.STRING)
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
    }
}
