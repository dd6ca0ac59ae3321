package com.welnemex.android.database.payee

import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.payee.NetworkPayee
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.networkName
import com.welnemex.android.payee.persistence.PayeeDao
import com.welnemex.android.payee.toDomain
import kotlinx.coroutines.flow.Flow

/** A sync replaces every payee; a delete removes one. */
class SqlitePayeeDao(
    private val databaseManager: AndroidDatabaseManager,
    private val payeeTable: PayeeTable,
) : PayeeDao {

    /**
     * No selection and no order, so payees come back in whatever order the database returns them.
     */
    override fun readPayees(): List<Payee> =
        databaseManager.database.query(payeeTable.name, payeeTable.columns, null, null, null, null, null).mapRows {
            NetworkPayee(
                id = getString(PayeeTable.WELNEMEX_ID),
                name = getString(PayeeTable.NAME),
                nickname = getString(PayeeTable.NICKNAME),
                type = getString(PayeeTable.TYPE),
                subscriberAcctIdWithPayee = getNullableString(PayeeTable.SUBSCRIBER_ACCT_ID_WITH_PAYEE),
                nameOnBill = getNullableString(PayeeTable.NAME_ON_BILL),
                visibility = getString(PayeeTable.VISIBILITY),
                lastPaidDate = getNullableString(PayeeTable.LAST_PAID_DATE),
                phoneNumber = getNullableString(PayeeTable.PHONE_NUMBER),
                activated = getInt(PayeeTable.ACTIVATED) == 1,
            ).toDomain()
        }

    override fun observePayees(): Flow<List<Payee>> = payeeTable.flowingRead { readPayees() }

    /**
     * Reads every payee and filters in memory, emitting null when the id has no row.
     */
    override fun observePayee(payeeId: PayeeId): Flow<Payee?> = payeeTable.flowingRead { readPayees().firstOrNull { it.id == payeeId } }

    override fun updatePayees(payees: List<Payee>) {
        val database = databaseManager.database
        try {
            database.beginTransaction()
            // Deleting every row first means payees missing from the new list are gone after the
            // sync.
            database.delete(payeeTable.name, null, null)
            payees.forEach { database.insert(payeeTable.name, it.toDatabase()) }
            // Marked successful only after every insert; if any step throws, endTransaction rolls
            // back and the old payees stay.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deletePayee(payeeId: PayeeId) {
        databaseManager.database.delete(payeeTable.name, "${PayeeTable.WELNEMEX_ID} = ?", arrayOf(payeeId.id))
    }

    private fun Payee.toDatabase() = DatabaseColumnContentValues().apply {
        put(PayeeTable.WELNEMEX_ID, id.id)
        put(PayeeTable.NAME, name)
        put(PayeeTable.NICKNAME, nickname)
        put(PayeeTable.TYPE, payeeType.networkName())
        // Only three payee types carry an account id and a name on the bill; every other type
        // stores null in both columns.
        val (accountId, nameOnBill) = when (val type = payeeType) {
            is PayeeType.CompanyCheck -> type.subscriberAcctIdWithPayee to type.nameOnBill
            is PayeeType.CompanyElectronic -> type.subscriberAcctIdWithPayee to type.nameOnBill
            is PayeeType.PersonCheck -> type.subscriberAcctIdWithPayee to type.nameOnBill
            else -> null to null
        }
        put(PayeeTable.SUBSCRIBER_ACCT_ID_WITH_PAYEE, accountId)
        put(PayeeTable.NAME_ON_BILL, nameOnBill)
        put(PayeeTable.VISIBILITY, visibility.name)
        put(PayeeTable.LAST_PAID_DATE, lastPaidDate?.toString())
        put(PayeeTable.PHONE_NUMBER, phoneNumber)
        put(PayeeTable.ACTIVATED, if (isActivated) 1 else 0)
    }
}
