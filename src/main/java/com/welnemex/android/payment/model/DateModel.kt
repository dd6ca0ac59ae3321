/*
 * Picks whether PaymentFormatting shows arrival date (DUE_DATE) or process date.
 */
package com.welnemex.android.payment.model

enum class DateModel {
    DUE_DATE,
    PROCESSING_DATE,
}
