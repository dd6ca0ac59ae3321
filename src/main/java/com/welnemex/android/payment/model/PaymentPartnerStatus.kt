/*
 * Payment statuses from the server; the mappers look them up by exact name, so an unknown status
 * throws.
 */
package com.welnemex.android.payment.model

enum class PaymentPartnerStatus {
    PENDING,
    PENDING_SKIP,
    SCHEDULED,
    RESUBMITTED,
    PAYMENT_APPROVED,
    PROCESSED,
    PAID,
    STOPPED,
}
