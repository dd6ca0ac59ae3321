/*
 * Declares the "transferAccounts" table: its name and twenty-two columns. One wide table holds
 * every kind of transfer account; beyond the shared columns, each kind fills only its own. The
 * columns are companion constants with @JvmField, and getColumns gives the DAO its query
 * projection.
 */
package com.welnemex.android.database.transferaccount

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransferAccountTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "transferAccounts"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID,
        TYPE,
        FROM_SCHEDULE_OPTIONS,
        TO_SCHEDULE_OPTIONS,
        TRANSFER_TYPES,
        TRANSFER_TO_ACCOUNTS,
        IS_TRANSFER_TO_ACCOUNT,
        ACCOUNT_NAME,
        MASKED_ACCOUNT_NUMBER,
        ACCOUNT_ID,
        ACCOUNT_HOLDER_NAME,
        BALANCE,
        ROUTING_NUMBER,
        INSTITUTION_NAME,
        ROUTING_NUMBER_DISASSOCIATED,
        EXTERNAL_TRANSFER_ACCOUNT_TYPE,
        DEPOSIT_VERIFICATION_DATE,
        DEPOSIT_VERIFICATION_INITIATION_DATE,
        DEPOSIT_VERIFICATION_STATUS,
        ACTIVE,
        SYNC_STATUS,
        SYNC_TIMESTAMP,
    )

    companion object {
        // This is the only UNIQUE column; the DAO selects, deletes and upserts by it.
        @JvmField
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        // Holds the result of TransferAccountType.toDatabase(). Selections compare it against the
        // number passed as text.
        @JvmField
        val TYPE = DatabaseColumn("type", DatabaseColumnType.INTEGER)
        // These four columns hold lists encoded by toDatabaseList: enum names for the first three,
        // and account ids for TRANSFER_TO_ACCOUNTS.
        @JvmField
        val FROM_SCHEDULE_OPTIONS = DatabaseColumn("fromScheduleOptions", DatabaseColumnType.STRING)
        @JvmField
        val TO_SCHEDULE_OPTIONS = DatabaseColumn("toScheduleOptions", DatabaseColumnType.STRING)
        @JvmField
        val TRANSFER_TYPES = DatabaseColumn("transferTypes", DatabaseColumnType.STRING)
        @JvmField
        val TRANSFER_TO_ACCOUNTS = DatabaseColumn("transferToAccounts", DatabaseColumnType.STRING)
        @JvmField
        val IS_TRANSFER_TO_ACCOUNT = DatabaseColumn("isTransferToAccount", DatabaseColumnType.INTEGER)
        // Written for external and transfer-only accounts, and used as the second sort key after
        // TYPE.
        @JvmField
        val ACCOUNT_NAME = DatabaseColumn("accountName", DatabaseColumnType.STRING)
        @JvmField
        val MASKED_ACCOUNT_NUMBER = DatabaseColumn("maskedAccountNumber", DatabaseColumnType.STRING)
        // Written only for linked accounts; getLinkedTransferAccountByAccountId matches on it.
        @JvmField
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
        @JvmField
        val ACCOUNT_HOLDER_NAME = DatabaseColumn("accountHolderName", DatabaseColumnType.STRING)
        @JvmField
        val BALANCE = DatabaseColumn("balance", DatabaseColumnType.STRING)
        // An external account with no routing number is stored here as an empty string, not as
        // NULL.
        @JvmField
        val ROUTING_NUMBER = DatabaseColumn("routingNumber", DatabaseColumnType.STRING)
        @JvmField
        val INSTITUTION_NAME = DatabaseColumn("institutionName", DatabaseColumnType.STRING)
        @JvmField
        val ROUTING_NUMBER_DISASSOCIATED = DatabaseColumn("routingNumberDisassociated", DatabaseColumnType.INTEGER)
        @JvmField
        val EXTERNAL_TRANSFER_ACCOUNT_TYPE = DatabaseColumn("externalTransferAccountType", DatabaseColumnType.INTEGER)
        // Holds NULL when the external account has no such date.
        @JvmField
        val DEPOSIT_VERIFICATION_DATE = DatabaseColumn("depositVerificationDate", DatabaseColumnType.INTEGER)
        @JvmField
        val DEPOSIT_VERIFICATION_INITIATION_DATE = DatabaseColumn("depositVerificationInitiationDate", DatabaseColumnType.INTEGER)
        @JvmField
        val DEPOSIT_VERIFICATION_STATUS = DatabaseColumn("depositVerificationStatus", DatabaseColumnType.INTEGER)
        @JvmField
        val ACTIVE = DatabaseColumn("active", DatabaseColumnType.INTEGER)
        // Stores 0 for NONE and 1 for UPDATED, through pendingStatusMapping.
        @JvmField
        val SYNC_STATUS = DatabaseColumn("syncStatus", DatabaseColumnType.INTEGER)
        // Holds the time of the last local rename, or the account's own syncTimestamp when the
        // whole account is saved. Clearing the pending mark must match this value exactly.
        @JvmField
        val SYNC_TIMESTAMP = DatabaseColumn("syncTimestamp", DatabaseColumnType.INTEGER)
    }
}
