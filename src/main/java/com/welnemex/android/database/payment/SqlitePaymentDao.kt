/*
 * Stores bill-pay payments across two tables. write saves each payment's own columns, with the
 * schedule JSON stripped of future payments, then replaces that payment's future payment rows.
 * readPayments reads every future payment, groups the rows by payment id and attaches them to
 * recurring schedules. Partial payments read only the payment table. updatePayments does all its
 * writes and deletions in one transaction, and every observer watches the payment table.
 */
package com.welnemex.android.database.payment

import android.database.Cursor
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.util.DaoUtils
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.FuturePayment
import com.welnemex.android.payment.model.FuturePaymentId
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentPartnerStatus
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.network.NetworkPaymentSchedule
import com.welnemex.android.payment.network.mappers.toDomain
import com.welnemex.android.payment.network.mappers.toNetwork
import com.welnemex.android.payment.persistence.PaymentDao
import io.reactivex.Flowable
import org.joda.time.LocalDate
import java.math.BigDecimal

/**
 * Payments are rows of the payment table; the future payments of a recurring one are rows of the
 * future payment table. Every write also changes the payment table, so observing it covers both.
 */
class SqlitePaymentDao(
    private val databaseManager: AndroidDatabaseManager,
    private val paymentTable: PaymentTable,
    private val futurePaymentTable: FuturePaymentTable,
) : PaymentDao {
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * Reads through the partial path, which skips the schedule JSON and the future payments table.
     */
    override fun getPartialPayment(paymentId: PaymentId): Option<PartialPayment> =
        readPartialPayments("${PaymentTable.WELNEMEX_ID} = ?", arrayOf(paymentId.id)).firstOrNull().toOption()

    /**
     * Changes only the status, leaving the schedule and future payment rows in place; a missing id
     * updates nothing.
     */
    override fun stopPaymentByWelnemexId(welnemexId: String) {
        database.update(
            paymentTable.name,
            DatabaseColumnContentValues().apply { put(PaymentTable.STATUS, PaymentPartnerStatus.STOPPED.name) },
            "${PaymentTable.WELNEMEX_ID} = ?",
            arrayOf(welnemexId),
        )
    }

    override fun updatePayments(payments: List<Payment>, inactivatedPaymentIds: List<PaymentId>) {
        // Captured once so that begin, success and end use the same database object.
        val database = database
        try {
            database.beginTransaction()
            // Each payment is updated or inserted along with its future rows, so payments left out
            // of the list are kept.
            payments.forEach { write(database, it) }
            // An empty list would produce an empty IN clause, so the deletes are skipped.
            if (inactivatedPaymentIds.isNotEmpty()) {
                // Builds one IN fragment and its argument list, which are then used on both
                // tables.
                val (inArguments, arguments) = DaoUtils.inArgumentConstructor(inactivatedPaymentIds) { it.id }
                database.delete(paymentTable.name, "${PaymentTable.WELNEMEX_ID} $inArguments", arguments.toTypedArray())
                // Removes the inactivated payments' future rows too, so none are left without a
                // parent payment.
                database.delete(futurePaymentTable.name, "${FuturePaymentTable.PAYMENT_ID} $inArguments", arguments.toTypedArray())
            }
            // Marked successful only after every write; a failure rolls back the whole batch.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs as a one-payment batch with no deletions, so it gets the same transaction and
     * future-row replacement.
     */
    override fun updatePayment(payment: Payment) = updatePayments(listOf(payment), emptyList())

    override fun observePaymentsByPayee(payeeId: PayeeId): Flowable<List<Payment>> =
        paymentTable.observingRead { readPayments("${PaymentTable.PAYEE_ID} = ?", arrayOf(payeeId.id)) }

    override fun observePayment(paymentId: PaymentId): Flowable<Option<Payment>> =
        paymentTable.observingRead { readPayments("${PaymentTable.WELNEMEX_ID} = ?", arrayOf(paymentId.id)).firstOrNull().toOption() }

    /**
     * Every observer re-runs readPayments, which reads the whole future payments table on each
     * emission.
     */
    override fun observePayments(): Flowable<List<Payment>> = paymentTable.observingRead { readPayments(null, null) }

    override fun observePartialPayments(): Flowable<List<PartialPayment>> =
        paymentTable.observingRead { readPartialPayments(null, null) }

    /**
     * Sorts by the process date text, which is date order for these fixed-width dates.
     */
    override fun observePaymentsOrderedByProcessDate(): Flowable<List<Payment>> =
        paymentTable.observingRead { readPayments(null, null, "${PaymentTable.PROCESS_DATE} ASC") }

    private fun write(database: AndroidDatabase, payment: Payment) {
        // The future payments are emptied before encoding, so the JSON never duplicates rows that
        // are stored in the future payments table.
        val schedule = when (val schedule = payment.schedule) {
            is PaymentSchedule.RecurringSchedule -> schedule.copy(futurePayments = emptyList())
            is PaymentSchedule.SingleSchedule -> schedule
        }
        database.updateOrInsertByWelnemexId(
            paymentTable.name,
            DatabaseColumnContentValues().apply {
                put(PaymentTable.WELNEMEX_ID, payment.id.id)
                put(PaymentTable.PAYEE_ID, payment.payeeId.id)
                put(PaymentTable.ACCOUNT_ID, payment.accountId.id)
                put(PaymentTable.AMOUNT, payment.amount.toPlainString())
                put(PaymentTable.STATUS, payment.status.name)
                put(PaymentTable.PROCESS_DATE, payment.processDate.toString())
                put(PaymentTable.ESTIMATED_ARRIVAL, payment.estimatedArrival?.toString())
                put(PaymentTable.IS_RECURRING, if (payment.isRecurring) 1 else 0)
                // Encodes with the shared JSON instance in the companion object, which
                // readPayments also uses to decode.
                put(PaymentTable.SCHEDULE, json.encodeToString(NetworkPaymentSchedule.serializer(), schedule.toNetwork()))
                put(PaymentTable.COMMENT, payment.comment)
                put(PaymentTable.MEMO, payment.memo)
            },
            payment.id.id,
            PaymentTable.WELNEMEX_ID.columnName,
        )
        // Existing future rows are deleted first so that the list is replaced wholesale: a future
        // payment the server dropped disappears, and a single schedule ends up with no rows.
        database.delete(futurePaymentTable.name, "${FuturePaymentTable.PAYMENT_ID} = ?", arrayOf(payment.id.id))
        (payment.schedule as? PaymentSchedule.RecurringSchedule)?.futurePayments?.forEach { future ->
            database.insert(futurePaymentTable.name, DatabaseColumnContentValues().apply {
                put(FuturePaymentTable.WELNEMEX_ID, future.id.id)
                put(FuturePaymentTable.PAYMENT_ID, payment.id.id)
                put(FuturePaymentTable.PROCESS_DATE, future.processDate.toString())
                put(FuturePaymentTable.AMOUNT, future.amount.toPlainString())
            })
        }
    }

    private fun readPayments(selection: String?, arguments: Array<String>?, orderBy: String? = null): List<Payment> {
        // Reads every future payment, whatever the selection, ordered by process date, so each
        // payment's list is in date order after grouping.
        val futurePayments = database.query(futurePaymentTable.name, futurePaymentTable.columns, null, null, null, null,
            "${FuturePaymentTable.PROCESS_DATE} ASC")
            .mapRows {
                // Pairs each future payment with its parent's id so that groupBy can key the lists
                // by payment.
                getString(FuturePaymentTable.PAYMENT_ID) to FuturePayment(
                    FuturePaymentId(getString(FuturePaymentTable.WELNEMEX_ID)),
                    LocalDate.parse(getString(FuturePaymentTable.PROCESS_DATE)),
                    BigDecimal(getString(FuturePaymentTable.AMOUNT)),
                )
            }
            .groupBy({ it.first }, { it.second })
        return database.query(paymentTable.name, paymentTable.columns, selection, arguments, null, null, orderBy).mapRows {
            val id = getString(PaymentTable.WELNEMEX_ID)
            // Decodes the stored schedule JSON; a recurring one then takes its future payments
            // from the grouped rows, and an empty list when the payment has none.
            val schedule = json.decodeFromString(NetworkPaymentSchedule.serializer(), getString(PaymentTable.SCHEDULE)).toDomain()
            Payment(
                id = PaymentId(id),
                payeeId = PayeeId(getString(PaymentTable.PAYEE_ID)),
                accountId = AccountId(getString(PaymentTable.ACCOUNT_ID)),
                amount = BigDecimal(getString(PaymentTable.AMOUNT)),
                status = PaymentPartnerStatus.valueOf(getString(PaymentTable.STATUS)),
                processDate = LocalDate.parse(getString(PaymentTable.PROCESS_DATE)),
                estimatedArrival = estimatedArrival(),
                schedule = when (schedule) {
                    is PaymentSchedule.RecurringSchedule -> schedule.copy(futurePayments = futurePayments[id].orEmpty())
                    is PaymentSchedule.SingleSchedule -> schedule
                },
                comment = getNullableString(PaymentTable.COMMENT),
                memo = getNullableString(PaymentTable.MEMO),
            )
        }
    }

    /**
     * Builds payments without a schedule, reading only the payment table and the recurring flag.
     */
    private fun readPartialPayments(selection: String?, arguments: Array<String>?): List<PartialPayment> =
        database.query(paymentTable.name, paymentTable.columns, selection, arguments, null, null, null).mapRows {
            PartialPayment(
                id = PaymentId(getString(PaymentTable.WELNEMEX_ID)),
                payeeId = PayeeId(getString(PaymentTable.PAYEE_ID)),
                accountId = AccountId(getString(PaymentTable.ACCOUNT_ID)),
                amount = BigDecimal(getString(PaymentTable.AMOUNT)),
                status = PaymentPartnerStatus.valueOf(getString(PaymentTable.STATUS)),
                processDate = LocalDate.parse(getString(PaymentTable.PROCESS_DATE)),
                estimatedArrival = estimatedArrival(),
                isRecurring = getInt(PaymentTable.IS_RECURRING) == 1,
            )
        }

    /**
     * Returns null when the column is null; otherwise the text is parsed back into a LocalDate.
     */
    private fun Cursor.estimatedArrival(): LocalDate? =
        getNullableString(PaymentTable.ESTIMATED_ARRIVAL)?.let { LocalDate.parse(it) }

    private companion object {
        /**
         * One JSON instance is shared by write and readPayments for encoding and decoding
         * schedules.
         */
        val json = WelnemexJsonBuilder.sharedJson
    }
}
