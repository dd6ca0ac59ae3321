/*
 * Reads and writes payment settings as single columns of one table. Each getter queries one column
 * and turns the stored text into an enum constant, or the stored number into a Boolean. Each
 * setter passes a one-column content set to updateOrInsert. Calls share no state besides the
 * database manager, so they can come in any order.
 */
package com.welnemex.android.database.payment

import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getNullableLong
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.FundModel
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource

/** Each setting is a column of the table's one row; a flag never stored reads as false. */
class SqlitePaymentsConfigurationLocalDataSource(
    private val databaseManager: AndroidDatabaseManager,
    private val table: PaymentsConfigurationTable,
) : PaymentsConfigurationLocalDataSource {
    /**
     * A null read skips valueOf and gives null; a stored name that is not a DateModel constant
     * makes valueOf throw IllegalArgumentException.
     */
    override suspend fun getDateModel(): DateModel? = readString(PaymentsConfigurationTable.DATE_MODEL)?.let(DateModel::valueOf)

    override suspend fun getFundModel(): FundModel? = readString(PaymentsConfigurationTable.FUND_MODEL)?.let(FundModel::valueOf)

    override suspend fun getAddRecurring(): Boolean = readFlag(PaymentsConfigurationTable.ADD_RECURRING)

    override suspend fun getManageRecurring(): Boolean = readFlag(PaymentsConfigurationTable.MANAGE_RECURRING)

    /**
     * Stored by constant name, which getDateModel turns back with valueOf, so renaming a constant
     * leaves rows written before unreadable.
     */
    override suspend fun setDateModel(dateModel: DateModel) = write { put(PaymentsConfigurationTable.DATE_MODEL, dateModel.name) }

    override suspend fun setFundModel(fundModel: FundModel) = write { put(PaymentsConfigurationTable.FUND_MODEL, fundModel.name) }

    /**
     * Written as 1 or 0 to match readFlag.
     */
    override suspend fun setAddRecurring(addRecurring: Boolean) =
        write { put(PaymentsConfigurationTable.ADD_RECURRING, if (addRecurring) 1 else 0) }

    override suspend fun setManageRecurring(manageRecurring: Boolean) =
        write { put(PaymentsConfigurationTable.MANAGE_RECURRING, if (manageRecurring) 1 else 0) }

    private fun readString(column: DatabaseColumn): String? =
        databaseManager.database.query(table.name, arrayOf(column), null, null, null, null, null)
            .singleRow { getNullableString(column) }

    /**
     * Comparing with 1L turns null, 0 and any other number into false.
     */
    private fun readFlag(column: DatabaseColumn): Boolean =
        databaseManager.database.query(table.name, arrayOf(column), null, null, null, null, null)
            .singleRow { getNullableLong(column) } == 1L

    /**
     * Only the columns the block puts go into the content values, so one setter leaves the other
     * settings as stored.
     */
    private fun write(values: DatabaseColumnContentValues.() -> Unit) {
        databaseManager.database.updateOrInsert(table.name, DatabaseColumnContentValues().apply(values), null, null)
    }
}
