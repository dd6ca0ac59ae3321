package com.welnemex.android.payment

import arrow.core.Option
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.PaymentPartnerStatus
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/** How a payment's status and date read in the lists and details. */
object PaymentFormatting {
    private val dateFormat = DateTimeFormat.forPattern("MMM d, yyyy")

    /** A payment still to go out has a clock, a sent one a check mark, a stopped one a cross. */
    fun statusIcon(status: PaymentPartnerStatus): ThemedIcon? = when (status) {
        PaymentPartnerStatus.PENDING,
        PaymentPartnerStatus.PENDING_SKIP,
        PaymentPartnerStatus.SCHEDULED,
        PaymentPartnerStatus.RESUBMITTED,
        -> ThemedIcon(R.drawable.icon_clock_24, R.attr.body_text_secondary_color)
        PaymentPartnerStatus.PAYMENT_APPROVED,
        PaymentPartnerStatus.PROCESSED,
        PaymentPartnerStatus.PAID,
        -> ThemedIcon(R.drawable.icon_checkmark_24, R.attr.body_text_completed_color)
        PaymentPartnerStatus.STOPPED -> ThemedIcon(R.drawable.icon_circle_close_24, R.attr.body_text_rejected_color)
    }

    fun statusText(status: PaymentPartnerStatus): ThemedText = when (status) {
        PaymentPartnerStatus.PENDING -> ThemedText(R.string.payment_status_pending, R.attr.body_text_secondary_color)
        PaymentPartnerStatus.PENDING_SKIP -> ThemedText(R.string.payment_status_skipped, R.attr.body_text_secondary_color)
        PaymentPartnerStatus.SCHEDULED,
        PaymentPartnerStatus.RESUBMITTED,
        -> ThemedText(R.string.payment_status_scheduled, R.attr.body_text_secondary_color)
        PaymentPartnerStatus.PAYMENT_APPROVED,
        PaymentPartnerStatus.PROCESSED,
        -> ThemedText(R.string.payment_status_processed, R.attr.body_text_completed_color)
        PaymentPartnerStatus.PAID -> ThemedText(R.string.payment_status_paid, R.attr.body_text_completed_color)
        PaymentPartnerStatus.STOPPED -> ThemedText(R.string.payment_status_canceled, R.attr.body_text_rejected_color)
    }

    /**
     * Under the due-date model a payment reads by the day it arrives, when that is known; under the
     * processing-date model (or without a model) by the day it goes out.
     */
    fun formattedDate(
        status: PaymentPartnerStatus,
        dateModel: Option<DateModel>,
        processDate: LocalDate,
        estimatedArrival: LocalDate?,
    ): StringProvider {
        val arrival = estimatedArrival?.takeIf { dateModel.orNull() == DateModel.DUE_DATE }
        return when {
            arrival != null && status == PaymentPartnerStatus.PAID ->
                StringProvider.stringProviderForResource(R.string.payment_delivered_on, dateFormat.print(arrival))
            arrival != null -> StringProvider.stringProviderForResource(R.string.payment_deliver_by, dateFormat.print(arrival))
            else -> StringProvider.stringProviderForString(dateFormat.print(processDate))
        }
    }
}
