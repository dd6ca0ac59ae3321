/*
 * Declares the account table's name and columns. Each column is defined once in the companion, so
 * the account DAO, its cursor mapping and the account-institution view all refer to the same
 * column objects. Writes go through these columns, and reads through the view built on them.
 */
package com.welnemex.android.database.account

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's accounts. Amounts are kept as text so their scale survives, enums by name and
 * booleans as 0/1; the institution is referenced by its id.
 */
@Singleton
class AccountTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    /**
     * The name the DAO writes to and that the account-institution view joins on.
     */
    override fun getName(): String = "accounts"

    /**
     * Lists every column of the table, including the optional ones that the DAO may write as null.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, NAME, TYPE, INSTITUTION_ID, NUMBERS, ACCOUNT_HOLDER_NAME, BALANCE, AVAILABLE_BALANCE,
        ACCOUNT_STATUS, AGGREGATION_STATUS, PAYMENT_DUE_DATE, MINIMUM_PAYMENT_DUE, AVAILABLE_UNTIL_DATE, HAS_REWARDS,
        SHOW_IN_APP, CAN_CREATE_PAYMENTS, SORT_INDEX, LOW_FUNDS_ALERT_ENABLED, LOW_FUNDS_ALERT_THRESHOLD,
        SHOW_BALANCE_AND_ACTIVITY,
    )

    companion object {
        // Declared unique. The DAO matches rows on this column for upserts, single-field updates
        // and deletes, so each account id has at most one row.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        val TYPE = DatabaseColumn("type", DatabaseColumnType.STRING)
        // The view's join uses this column, and the DAO builds the account's institution id from
        // it when reading.
        val INSTITUTION_ID = DatabaseColumn("institutionId", DatabaseColumnType.STRING)
        val NUMBERS = DatabaseColumn("numbers", DatabaseColumnType.STRING)
        val ACCOUNT_HOLDER_NAME = DatabaseColumn("accountHolderName", DatabaseColumnType.STRING)
        // Read back with BigDecimal of a non-null string, so a row must always hold a parseable
        // value here.
        val BALANCE = DatabaseColumn("balance", DatabaseColumnType.STRING)
        val AVAILABLE_BALANCE = DatabaseColumn("availableBalance", DatabaseColumnType.STRING)
        val ACCOUNT_STATUS = DatabaseColumn("accountStatus", DatabaseColumnType.STRING)
        val AGGREGATION_STATUS = DatabaseColumn("aggregationStatus", DatabaseColumnType.STRING)
        // Written from an Option as a Long or SQL NULL, and read back with a null check, so an
        // empty date stays empty rather than becoming 0.
        val PAYMENT_DUE_DATE = DatabaseColumn("paymentDueDate", DatabaseColumnType.INTEGER)
        val MINIMUM_PAYMENT_DUE = DatabaseColumn("minimumPaymentDue", DatabaseColumnType.STRING)
        val AVAILABLE_UNTIL_DATE = DatabaseColumn("availableUntilDate", DatabaseColumnType.INTEGER)
        // Read back as true only when the stored value is exactly 1.
        val HAS_REWARDS = DatabaseColumn("hasRewards", DatabaseColumnType.INTEGER)
        val SHOW_IN_APP = DatabaseColumn("showInApp", DatabaseColumnType.INTEGER)
        val CAN_CREATE_PAYMENTS = DatabaseColumn("canCreatePayments", DatabaseColumnType.INTEGER)
        // NULL when the account has no order, for example after updateEditableFields is called
        // with a null sortIndex. Read as a Long and narrowed to Int.
        val SORT_INDEX = DatabaseColumn("sortIndex", DatabaseColumnType.INTEGER)
        val LOW_FUNDS_ALERT_ENABLED = DatabaseColumn("lowFundsAlertEnabled", DatabaseColumnType.INTEGER)
        // Like BALANCE, this is parsed on every read and cannot be null.
        val LOW_FUNDS_ALERT_THRESHOLD = DatabaseColumn("lowFundsAlertThreshold", DatabaseColumnType.STRING)
        val SHOW_BALANCE_AND_ACTIVITY = DatabaseColumn("showBalanceAndActivity", DatabaseColumnType.INTEGER)
    }
}
