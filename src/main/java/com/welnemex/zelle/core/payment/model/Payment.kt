/*
 * Domain types for a Zelle payment: the payment with both parties, its status history, and the
 * detail and activity views that pair it with the user's side.
 */
package com.welnemex.zelle.core.payment.model

import com.welnemex.zelle.core.common.model.Party
import java.math.BigDecimal
import java.time.LocalDate
import java.util.Date

data class PaymentId(val value: String)

/**
 * UNKNOWN is what toPaymentStatus gives for any status string that matches no other name exactly.
 */
enum class PaymentStatus { SUCCESS, FAILURE, PENDING, CANCELED, EXPIRED, RETRIED, UNKNOWN }

/** Which side of a payment the signed-in user is on. */
enum class PaymentParty { SENDER, RECIPIENT }

/**
 * amount is an exact decimal; expirationDate, when set, is midnight UTC of the server's date.
 */
data class Payment(
    val id: PaymentId,
    val sender: Party,
    val recipient: Party,
    val amount: BigDecimal,
    val paymentStatus: PaymentStatus,
    val note: String?,
    val expirationDate: Date?,
    val confirmationId: String,
)

data class PaymentHistoryItem(
    val status: PaymentStatus,
    val date: LocalDate,
    val description: String,
    val note: String?,
)

data class PaymentDetail(
    val party: PaymentParty,
    val payment: Payment,
    val history: List<PaymentHistoryItem>,
)

/** A payment as the activity overview lists it. */
data class PaymentActivity(
    val party: PaymentParty,
    val payment: Payment,
)
