/*
 * Maps Account models to and from SQLite rows. Every read queries the account-institution view and
 * builds each Account from one cursor row, taking the institution name from the joined columns,
 * and observers rerun those reads when the view reports a change. Bulk writes upsert accounts by
 * id, while single-field updates and deletes target the account table by id. On the way in,
 * booleans become 0/1, decimals become plain strings and empty options become NULL; reads reverse
 * each of these conversions.
 */
package com.welnemex.android.database.account

import android.database.Cursor
import arrow.core.toOption
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountAggregationStatus
import com.welnemex.android.account.model.AccountEnrichment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountStatus
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.account.persistence.AccountDao
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.table.onContentsChangedFlow
import com.welnemex.android.database.framework.util.DaoUtils
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.database.institution.InstitutionTable
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.InstitutionDao
import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal

/**
 * Reads go through the account-institution view; writes go to the account table, and each
 * account's institution is written beside it so the view always finds it.
 */
class SqliteAccountDao(
    private val databaseManager: AndroidDatabaseManager,
    private val accountTable: AccountTable,
    private val accountInstitutionView: AccountInstitutionView,
    private val institutionTable: InstitutionTable,
    private val institutionDao: InstitutionDao,
) : AccountDao {
    /**
     * Fetched from the manager on each access, so this object keeps no database handle of its own.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * No selection and no ordering are passed, so this returns every row of the view in whatever
     * order the query yields.
     */
    override fun readAccounts(): List<Account> = readWhere(null, null)

    /**
     * The id is a bound argument, not spliced into the SQL. The cursor's single row, if any,
     * becomes the Account.
     */
    override fun readAccount(id: AccountId): Account? =
        query("${accountTable.getColumnName(AccountTable.WELNEMEX_ID)} = ?", arrayOf(id.id)).singleRow { toAccount() }

    /**
     * Filters on the account's own institution id column, so the join plays no part in which rows
     * match.
     */
    override fun readInstitutionAccounts(institutionId: InstitutionId): List<Account> =
        readWhere("${accountTable.getColumnName(AccountTable.INSTITUTION_ID)} = ?", arrayOf(institutionId.id))

    /**
     * flowingRead is keyed on the view, which is built from both the account and the institution
     * tables. observeContentChanges, by contrast, listens to the account table alone.
     */
    override fun observeAccounts(): Flow<List<Account>> = accountInstitutionView.flowingRead { readAccounts() }

    override fun observeAccount(id: AccountId): Flow<Account?> = accountInstitutionView.flowingRead { readAccount(id) }

    override fun observeContentChanges(): Flow<Unit> = accountTable.onContentsChangedFlow()

    /**
     * All accounts are written in one transaction. Success is marked only after every account has
     * been written, and endTransaction in finally closes the transaction even if a write throws
     * partway through the list.
     */
    override fun updateAccounts(accounts: List<Account>) {
        // The handle is captured once, so begin, the writes and end all use the same database
        // object.
        val database = database
        try {
            database.beginTransaction()
            accounts.forEach { account ->
                institutionDao.updateInstitution(account.institution)
                // The row is updated if one with this id exists and inserted otherwise, using
                // every column built by toDatabase.
                database.updateOrInsertByWelnemexId(accountTable.name, account.toDatabase(), account.id.id, AccountTable.WELNEMEX_ID.columnName)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Only the name column is written. If no row has the id, nothing changes and no error is
     * raised.
     */
    override fun updateName(id: AccountId, name: String) =
        update(id) { put(AccountTable.NAME, name) }

    override fun updateSortIndex(id: AccountId, sortIndex: Int) =
        update(id) { put(AccountTable.SORT_INDEX, sortIndex) }

    override fun updateEditableFields(
        id: AccountId,
        lowFundsAlertEnabled: Boolean,
        lowFundsAlertThreshold: BigDecimal,
        showBalanceAndActivity: Boolean,
        showInApp: Boolean,
        sortIndex: Int?,
    ) = update(id) {
        put(AccountTable.LOW_FUNDS_ALERT_ENABLED, lowFundsAlertEnabled.toInt())
        put(AccountTable.LOW_FUNDS_ALERT_THRESHOLD, lowFundsAlertThreshold.toPlainString())
        put(AccountTable.SHOW_BALANCE_AND_ACTIVITY, showBalanceAndActivity.toInt())
        put(AccountTable.SHOW_IN_APP, showInApp.toInt())
        // A null sortIndex writes NULL instead of skipping the column, so the stored order is
        // cleared. For example, null turns a stored 3 into NULL.
        if (sortIndex == null) putNull(AccountTable.SORT_INDEX) else put(AccountTable.SORT_INDEX, sortIndex)
    }

    override fun updateAggregationStatus(id: AccountId, status: AccountAggregationStatus) =
        update(id) { put(AccountTable.AGGREGATION_STATUS, status.name) }

    override fun updateEnrichment(id: AccountId, enrichment: AccountEnrichment) =
        update(id) {
            put(AccountTable.BALANCE, enrichment.balance.toPlainString())
            // availableBalance may be null, and then the stored value is cleared. balance is
            // always written.
            put(AccountTable.AVAILABLE_BALANCE, enrichment.availableBalance?.toPlainString())
        }

    /**
     * A single delete reuses the list path with a one-element list.
     */
    override fun deleteAccountById(id: AccountId) = deleteAccountsByIds(listOf(id))

    override fun deleteAccountsByIds(ids: List<AccountId>) {
        // Returns the IN fragment for the where clause and its argument strings, one per id, taken
        // from each id's string.
        val (inArguments, arguments) = DaoUtils.inArgumentConstructor(ids) { it.id }
        database.delete(accountTable.name, "${AccountTable.WELNEMEX_ID} $inArguments", arguments.toTypedArray())
    }

    /**
     * Builds the values by running the caller's block on a fresh instance, then updates only the
     * row whose id matches. Columns the block does not touch keep their stored values.
     */
    private fun update(id: AccountId, values: DatabaseColumnContentValues.() -> Unit) {
        database.update(
            tableName = accountTable.name,
            values = DatabaseColumnContentValues().apply(values),
            whereClause = "${AccountTable.WELNEMEX_ID} = ?",
            whereArgs = arrayOf(id.id),
        )
    }

    private fun readWhere(selection: String?, arguments: Array<String>?): List<Account> =
        query(selection, arguments).mapRows { toAccount() }

    /**
     * Always queries the view with all of its columns and no grouping, having or ordering.
     */
    private fun query(selection: String?, arguments: Array<String>?): Cursor =
        database.query(accountInstitutionView.name, accountInstitutionView.columns, selection, arguments, null, null, null)

    /**
     * Writes every column, including the id, because the upsert in updateAccounts needs a complete
     * row.
     */
    private fun Account.toDatabase() = DatabaseColumnContentValues().apply {
        put(AccountTable.WELNEMEX_ID, id.id)
        put(AccountTable.NAME, name)
        put(AccountTable.TYPE, type.name)
        put(AccountTable.INSTITUTION_ID, institution.id.id)
        put(AccountTable.NUMBERS, numbers)
        putOptionString(AccountTable.ACCOUNT_HOLDER_NAME, accountHolderName)
        put(AccountTable.BALANCE, balance.toPlainString())
        put(AccountTable.AVAILABLE_BALANCE, availableBalance.orNull()?.toPlainString())
        put(AccountTable.ACCOUNT_STATUS, accountStatus?.name)
        put(AccountTable.AGGREGATION_STATUS, aggregationStatus?.name)
        // An empty Option writes NULL. A present date writes its value.
        paymentDueDate.fold({ putNull(AccountTable.PAYMENT_DUE_DATE) }, { put(AccountTable.PAYMENT_DUE_DATE, it) })
        put(AccountTable.MINIMUM_PAYMENT_DUE, minimumPaymentDue.orNull()?.toPlainString())
        availableUntilDate.fold({ putNull(AccountTable.AVAILABLE_UNTIL_DATE) }, { put(AccountTable.AVAILABLE_UNTIL_DATE, it) })
        put(AccountTable.HAS_REWARDS, hasRewards.toInt())
        put(AccountTable.SHOW_IN_APP, showInApp.toInt())
        put(AccountTable.CAN_CREATE_PAYMENTS, canCreatePayments.toInt())
        putOptionInt(AccountTable.SORT_INDEX, sortIndex)
        put(AccountTable.LOW_FUNDS_ALERT_ENABLED, lowFundsAlertEnabled.toInt())
        put(AccountTable.LOW_FUNDS_ALERT_THRESHOLD, lowFundsAlertThreshold.toPlainString())
        put(AccountTable.SHOW_BALANCE_AND_ACTIVITY, showBalanceAndActivity.toInt())
    }

    /**
     * Account columns are looked up by the account table's names, and the institution name by the
     * institution table's name. valueOf throws if a stored enum name no longer exists, and the
     * BigDecimal constructor throws on text it cannot parse.
     */
    private fun Cursor.toAccount(): Account = Account(
        id = AccountId(getString(column(AccountTable.WELNEMEX_ID))),
        name = getString(column(AccountTable.NAME)),
        type = AccountType.valueOf(getString(column(AccountTable.TYPE))),
        institution = Institution(
            InstitutionId(getString(column(AccountTable.INSTITUTION_ID))),
            getString(institutionTable.getColumnName(InstitutionTable.NAME)),
        ),
        numbers = getString(column(AccountTable.NUMBERS)),
        accountHolderName = getNullableString(column(AccountTable.ACCOUNT_HOLDER_NAME)).toOption(),
        balance = BigDecimal(getString(column(AccountTable.BALANCE))),
        availableBalance = getNullableString(column(AccountTable.AVAILABLE_BALANCE)).toOption().map(::BigDecimal),
        accountStatus = getNullableString(column(AccountTable.ACCOUNT_STATUS))?.let(AccountStatus::valueOf),
        aggregationStatus = getNullableString(column(AccountTable.AGGREGATION_STATUS))?.let(AccountAggregationStatus::valueOf),
        paymentDueDate = nullableLong(AccountTable.PAYMENT_DUE_DATE).toOption(),
        minimumPaymentDue = getNullableString(column(AccountTable.MINIMUM_PAYMENT_DUE)).toOption().map(::BigDecimal),
        availableUntilDate = nullableLong(AccountTable.AVAILABLE_UNTIL_DATE).toOption(),
        hasRewards = flag(AccountTable.HAS_REWARDS),
        showInApp = flag(AccountTable.SHOW_IN_APP),
        canCreatePayments = flag(AccountTable.CAN_CREATE_PAYMENTS),
        sortIndex = nullableLong(AccountTable.SORT_INDEX)?.toInt().toOption(),
        lowFundsAlertEnabled = flag(AccountTable.LOW_FUNDS_ALERT_ENABLED),
        lowFundsAlertThreshold = BigDecimal(getString(column(AccountTable.LOW_FUNDS_ALERT_THRESHOLD))),
        showBalanceAndActivity = flag(AccountTable.SHOW_BALANCE_AND_ACTIVITY),
    )

    /**
     * Resolves a column to the name the account table gives it, which is also the name the cursor
     * is searched by.
     */
    private fun column(column: DatabaseColumn): String = accountTable.getColumnName(column)

    /**
     * isNull is checked before getLong, so a stored NULL comes back as null instead of a number.
     * getColumnIndexOrThrow throws if the view lacks the column.
     */
    private fun Cursor.nullableLong(column: DatabaseColumn): Long? =
        getColumnIndexOrThrow(column(column)).let { index -> if (isNull(index)) null else getLong(index) }

    /**
     * Only exactly 1 reads as true; 0 or any other number reads as false.
     */
    private fun Cursor.flag(column: DatabaseColumn): Boolean = getLong(getColumnIndexOrThrow(column(column))) == 1L

    /**
     * Maps true to 1 and false to 0, matching what flag expects when reading.
     */
    private fun Boolean.toInt(): Int = if (this) 1 else 0
}
