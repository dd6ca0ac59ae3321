package com.welnemex.android.payment.network.mappers

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.payee.model.PayeeAddress
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.AvailableDeliveryOptions
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.FundModel
import com.welnemex.android.payment.model.FuturePayment
import com.welnemex.android.payment.model.FuturePaymentId
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentExpiration
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentPartnerStatus
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.model.PaymentScheduleFrequency.RecurringScheduleFrequency
import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.model.PaymentsConfiguration
import com.welnemex.android.payment.model.RushOption
import com.welnemex.android.payment.model.RushOptionChoice
import com.welnemex.android.payment.network.NetworkAvailableDeliveryOptions
import com.welnemex.android.payment.network.NetworkFuturePayment
import com.welnemex.android.payment.network.NetworkPayeeAddress
import com.welnemex.android.payment.network.NetworkPayment
import com.welnemex.android.payment.network.NetworkPaymentExpiration
import com.welnemex.android.payment.network.NetworkPaymentFrequency
import com.welnemex.android.payment.network.NetworkPaymentRequest
import com.welnemex.android.payment.network.NetworkPaymentSchedule
import com.welnemex.android.payment.network.NetworkPaymentsConfiguration
import java.math.BigDecimal
import org.joda.time.LocalDate

/**
 * Throws IllegalArgumentException from valueOf for an unknown status and NumberFormatException
 * from BigDecimal for a bad amount; a missing estimatedArrival stays null.
 */
fun NetworkPayment.toDomain(): Payment = Payment(
    id = PaymentId(id),
    payeeId = PayeeId(payeeId),
    accountId = AccountId(accountId),
    amount = BigDecimal(amount),
    status = PaymentPartnerStatus.valueOf(status),
    processDate = LocalDate.parse(processDate),
    estimatedArrival = estimatedArrival?.let({ LocalDate.parse(it) }),
    schedule = schedule.toDomain(),
    comment = comment,
    memo = memo,
)

/**
 * Only the exact type Single gives a single schedule; every other string, not just Recurring, is
 * read as recurring and must then carry a frequency. A single schedule without rushOption reads as
 * STANDARD.
 */
fun NetworkPaymentSchedule.toDomain(): PaymentSchedule = when (type) {
    SINGLE -> PaymentSchedule.SingleSchedule(LocalDate.parse(startDate), RushOption.valueOf(rushOption ?: RushOption.STANDARD.name))
    else -> PaymentSchedule.RecurringSchedule(
        frequency = requireNotNull(frequency) { "A recurring schedule needs a frequency" }.toDomain(),
        startDate = LocalDate.parse(startDate),
        expiration = expiration.toDomain(),
        futurePayments = futurePayments.map { it.toDomain() },
    )
}

/**
 * Each type string maps to one frequency, the month-based ones taking dayOfMonth; an unknown type
 * throws.
 */
private fun NetworkPaymentFrequency.toDomain(): RecurringScheduleFrequency {
    // Local helper so each month-based type fails with its own type name when dayOfMonth is
    // missing, for example a Monthly frequency without a day.
    fun day() = requireNotNull(dayOfMonth) { "$type needs a day of the month" }
    // TwiceMonthly also requires secondDayOfMonth and fails without a custom message when it is
    // missing.
    return when (type) {
        "Weekly" -> RecurringScheduleFrequency.Weekly
        "EveryOtherWeek" -> RecurringScheduleFrequency.EveryOtherWeek
        "EveryFourWeeks" -> RecurringScheduleFrequency.EveryFourWeeks
        "Monthly" -> RecurringScheduleFrequency.Monthly(day())
        "TwiceMonthly" -> RecurringScheduleFrequency.TwiceMonthly(day(), requireNotNull(secondDayOfMonth))
        "EveryOtherMonth" -> RecurringScheduleFrequency.EveryOtherMonth(day())
        "EveryThreeMonths" -> RecurringScheduleFrequency.EveryThreeMonths(day())
        "EverySixMonths" -> RecurringScheduleFrequency.EverySixMonths(day())
        "Annual" -> RecurringScheduleFrequency.Annual
        else -> throw IllegalArgumentException("Unknown frequency $type")
    }
}

/**
 * The receiver is nullable, so an absent expiration reads as Infinite. Occurrences wins when both
 * fields are set: occurrences 5 plus a date gives Occurrences(5) and the date is dropped.
 */
private fun NetworkPaymentExpiration?.toDomain(): PaymentExpiration = when {
    this?.occurrences != null -> PaymentExpiration.Occurrences(occurrences)
    this?.expirationDate != null -> PaymentExpiration.ExpirationDate(LocalDate.parse(expirationDate))
    else -> PaymentExpiration.Infinite
}

/**
 * Same parsing rules as the payment itself: an ISO date string and a decimal amount string.
 */
private fun NetworkFuturePayment.toDomain() =
    FuturePayment(FuturePaymentId(id), LocalDate.parse(processDate), BigDecimal(amount))

/**
 * Both models are looked up by exact enum name, so a server value without a matching constant
 * throws.
 */
fun NetworkPaymentsConfiguration.toDomain(): PaymentsConfiguration = PaymentsConfiguration(
    dateModel = DateModel.valueOf(dateModel),
    fundModel = FundModel.valueOf(fundModel),
    addRecurring = addRecurring,
    manageRecurring = manageRecurring,
)

/**
 * Every date and rush choice is parsed eagerly, so one bad entry fails the whole conversion.
 */
fun NetworkAvailableDeliveryOptions.toDomain(): AvailableDeliveryOptions = AvailableDeliveryOptions(
    standardDeliveryDates = standardDeliveryDates.map({ LocalDate.parse(it) }),
    rushOptionChoices = rushOptionChoices.map {
        // The estimated arrival and fee are parsed like any other date and amount, and the rush
        // option is looked up by name.
        RushOptionChoice(RushOption.valueOf(it.rushOption), LocalDate.parse(it.estimatedArrival), BigDecimal(it.fee))
    },
    estimatedStandardDeliveryOffsetForArrival = estimatedStandardDeliveryOffsetForArrival,
    fundModel = FundModel.valueOf(fundModel),
    dateModel = DateModel.valueOf(dateModel),
    minimumDaysDifferenceForTwiceMonthly = minimumDaysDifferenceForTwiceMonthly,
)

/**
 * amount uses toPlainString so no exponent form reaches the server: a BigDecimal of 1E+2 goes out
 * as 100, where toString would give 1E+2.
 */
fun PaymentUpdates.toNetwork(): NetworkPaymentRequest = NetworkPaymentRequest(
    payeeId = payeeId.id,
    accountId = accountId.id,
    amount = amount.toPlainString(),
    schedule = schedule.toNetwork(),
    comment = comment,
    memo = memo,
    payeeAddress = payeeAddress?.toNetwork(),
    duplicatePaymentOverride = duplicatePaymentOverride,
)

fun PaymentSchedule.toNetwork(): NetworkPaymentSchedule = when (this) {
    is PaymentSchedule.SingleSchedule -> NetworkPaymentSchedule(SINGLE, startDate.toString(), rushOption = rushOption.name)
    is PaymentSchedule.RecurringSchedule -> NetworkPaymentSchedule(
        type = RECURRING,
        startDate = startDate.toString(),
        frequency = frequency.toNetwork(),
        expiration = when (val expiration = expiration) {
            is PaymentExpiration.Occurrences -> NetworkPaymentExpiration(occurrences = expiration.occurrences)
            is PaymentExpiration.ExpirationDate -> NetworkPaymentExpiration(expirationDate = expiration.expirationDate.toString())
            PaymentExpiration.Infinite -> null
        },
        futurePayments = futurePayments.map { NetworkFuturePayment(it.id.id, it.processDate.toString(), it.amount.toPlainString()) },
    )
}

private fun RecurringScheduleFrequency.toNetwork(): NetworkPaymentFrequency = when (this) {
    // Frequencies without a day send only the type, leaving both day fields null.
    RecurringScheduleFrequency.Weekly -> NetworkPaymentFrequency("Weekly")
    RecurringScheduleFrequency.EveryOtherWeek -> NetworkPaymentFrequency("EveryOtherWeek")
    RecurringScheduleFrequency.EveryFourWeeks -> NetworkPaymentFrequency("EveryFourWeeks")
    is RecurringScheduleFrequency.Monthly -> NetworkPaymentFrequency("Monthly", dayOfMonth)
    is RecurringScheduleFrequency.TwiceMonthly -> NetworkPaymentFrequency("TwiceMonthly", firstDayOfMonth, secondDayOfMonth)
    is RecurringScheduleFrequency.EveryOtherMonth -> NetworkPaymentFrequency("EveryOtherMonth", dayOfMonth)
    is RecurringScheduleFrequency.EveryThreeMonths -> NetworkPaymentFrequency("EveryThreeMonths", dayOfMonth)
    is RecurringScheduleFrequency.EverySixMonths -> NetworkPaymentFrequency("EverySixMonths", dayOfMonth)
    RecurringScheduleFrequency.Annual -> NetworkPaymentFrequency("Annual")
}

/**
 * Copies the address fields in order; line2 may stay null.
 */
private fun PayeeAddress.toNetwork() = NetworkPayeeAddress(line1, line2, city, state, zipCode)

/**
 * Reading compares only against SINGLE; RECURRING is written, but any type other than Single reads
 * back as recurring.
 */
private const val SINGLE = "Single"
private const val RECURRING = "Recurring"
