/*
 * Declares the kotlinx.serialization shapes of the payments API. Dates, amounts, statuses and
 * enum-like fields stay strings here and are parsed in the mappers, so a bad value still decodes
 * and fails only during conversion. Fields with defaults may be absent from the JSON;
 * NetworkPaymentRequest's nullable fields have no defaults.
 */
package com.welnemex.android.payment.network

import kotlinx.serialization.Serializable

/**
 * inactivated holds the ids of payments made inactive, as plain strings.
 */
@Serializable
data class NetworkGetPaymentsResponse(
    val payments: List<NetworkPayment>,
    val inactivated: List<String>,
)

/**
 * amount is a decimal string read into BigDecimal, and status must be an exact
 * PaymentPartnerStatus name.
 */
@Serializable
data class NetworkPayment(
    val id: String,
    val payeeId: String,
    val accountId: String,
    val amount: String,
    val status: String,
    val processDate: String,
    val estimatedArrival: String? = null,
    val schedule: NetworkPaymentSchedule,
    val comment: String? = null,
    val memo: String? = null,
)

/**
 * A single schedule has [rushOption]; a recurring one has [frequency], [expiration] and its
 * future payments.
 */
@Serializable
data class NetworkPaymentSchedule(
    val type: String,
    val startDate: String,
    val rushOption: String? = null,
    val frequency: NetworkPaymentFrequency? = null,
    val expiration: NetworkPaymentExpiration? = null,
    val futurePayments: List<NetworkFuturePayment> = emptyList(),
)

/**
 * dayOfMonth is required for Monthly, EveryOtherMonth, EveryThreeMonths and EverySixMonths, and
 * TwiceMonthly needs both days; the other types send neither.
 */
@Serializable
data class NetworkPaymentFrequency(
    val type: String,
    val dayOfMonth: Int? = null,
    val secondDayOfMonth: Int? = null,
)

/** Neither field set means the schedule never ends. */
@Serializable
data class NetworkPaymentExpiration(
    val occurrences: Int? = null,
    val expirationDate: String? = null,
)

@Serializable
data class NetworkFuturePayment(
    val id: String,
    val processDate: String,
    val amount: String,
)

/**
 * dateModel and fundModel must be exact DateModel and FundModel names.
 */
@Serializable
data class NetworkPaymentsConfiguration(
    val dateModel: String,
    val fundModel: String,
    val addRecurring: Boolean,
    val manageRecurring: Boolean,
)

/** The body a create or update sends. */
@Serializable
data class NetworkPaymentRequest(
    val payeeId: String,
    val accountId: String,
    val amount: String,
    val schedule: NetworkPaymentSchedule,
    val comment: String?,
    val memo: String?,
    val payeeAddress: NetworkPayeeAddress?,
    val duplicatePaymentOverride: Boolean,
)

@Serializable
data class NetworkPayeeAddress(
    val line1: String,
    val line2: String?,
    val city: String,
    val state: String,
    val zipCode: String,
)

/**
 * Dates arrive as strings for LocalDate.parse; the two Int fields pass through to the domain
 * unchanged.
 */
@Serializable
data class NetworkAvailableDeliveryOptions(
    val standardDeliveryDates: List<String>,
    val rushOptionChoices: List<NetworkRushOptionChoice>,
    val estimatedStandardDeliveryOffsetForArrival: Int,
    val fundModel: String,
    val dateModel: String,
    val minimumDaysDifferenceForTwiceMonthly: Int,
)

/**
 * rushOption must be a RushOption name, and fee a decimal string.
 */
@Serializable
data class NetworkRushOptionChoice(
    val rushOption: String,
    val estimatedArrival: String,
    val fee: String,
)

/** A refused request: its error type and the message bill pay gives for the user. */
@Serializable
data class NetworkPaymentError(
    val type: String,
    val userFriendlyMessage: String? = null,
)

/**
 * Read by the bill-pay configuration service from a 200 body.
 */
@Serializable
data class NetworkBillPayConfiguration(
    val enrolled: Boolean,
    val ssoRequiredPostEnrollment: Boolean,
)
