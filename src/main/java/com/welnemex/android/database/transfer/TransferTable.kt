/*
 * Declares the "transfers" table for the database framework: its name and fourteen columns. Each
 * column is a companion constant, so code that reads or writes a column refers to one shared
 * definition instead of repeating its name and type. The class is a DI singleton, built with the
 * SchedulerProvider that DatabaseTable takes.
 */
package com.welnemex.android.database.transfer

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared, so every DAO given this table works with the same DatabaseTable object.
 */
@Singleton
class TransferTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "transfers"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID,
        FROM_TRANSFER_ACCOUNT_ID,
        TO_TRANSFER_ACCOUNT_ID,
        AMOUNT,
        START_DATE,
        NEXT_TRANSFER_DATE,
        FREQUENCY_UNIT,
        FREQUENCY_DAY_ONE,
        FREQUENCY_DAY_TWO,
        FREQUENCY_INTERVAL,
        TRANSFER_TYPE,
        ACTIVE,
        READ_ONLY,
        CAN_DELETE,
    )

    companion object {
        // @JvmField makes each column a plain static field, so Java code reads
        // TransferTable.WELNEMEX_ID without a Companion getter. This id column is the only one
        // declared UNIQUE, so at most one row holds a given id.
        @JvmField
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        @JvmField
        val FROM_TRANSFER_ACCOUNT_ID = DatabaseColumn("fromTransferAccountId", DatabaseColumnType.STRING)
        @JvmField
        val TO_TRANSFER_ACCOUNT_ID = DatabaseColumn("toTransferAccountId", DatabaseColumnType.STRING)
        // AMOUNT is a STRING column, so the value is kept as text rather than as a SQLite number.
        @JvmField
        val AMOUNT = DatabaseColumn("amount", DatabaseColumnType.STRING)
        @JvmField
        val START_DATE = DatabaseColumn("startDate", DatabaseColumnType.INTEGER)
        @JvmField
        val NEXT_TRANSFER_DATE = DatabaseColumn("nextTransferDate", DatabaseColumnType.INTEGER)
        @JvmField
        val FREQUENCY_UNIT = DatabaseColumn("frequencyUnit", DatabaseColumnType.STRING)
        @JvmField
        val FREQUENCY_DAY_ONE = DatabaseColumn("frequencyDayOne", DatabaseColumnType.INTEGER)
        @JvmField
        val FREQUENCY_DAY_TWO = DatabaseColumn("frequencyDayTwo", DatabaseColumnType.INTEGER)
        @JvmField
        val FREQUENCY_INTERVAL = DatabaseColumn("frequencyInterval", DatabaseColumnType.INTEGER)
        @JvmField
        val TRANSFER_TYPE = DatabaseColumn("transferType", DatabaseColumnType.INTEGER)
        @JvmField
        val ACTIVE = DatabaseColumn("active", DatabaseColumnType.INTEGER)
        @JvmField
        val READ_ONLY = DatabaseColumn("readOnly", DatabaseColumnType.INTEGER)
        @JvmField
        val CAN_DELETE = DatabaseColumn("canDelete", DatabaseColumnType.INTEGER)
    }
}
