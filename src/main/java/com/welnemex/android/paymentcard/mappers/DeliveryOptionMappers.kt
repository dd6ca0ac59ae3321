package com.welnemex.android.paymentcard.mappers

import com.welnemex.android.paymentcard.model.DeliveryOption

/**
 * Maps a string value to [DeliveryOption]. If the string does not match the options
 * it returns null.
 */
internal fun String.toDeliveryOption(): DeliveryOption? {
    // Matching is case-sensitive, so "sms" or "Sms" gives null.
    return when(this) {
        "SMS" -> DeliveryOption.SMS
        "PUSH" -> DeliveryOption.PUSH
        "EMAIL" -> DeliveryOption.EMAIL
        else -> null
    }
}

/**
 * Maps [DeliveryOption] to its network representation defined by the strings below:
 * - SMS
 * - PUSH
 * - EMAIL
 */
internal fun DeliveryOption.toNetwork(): String {
    // Each string is exactly one toDeliveryOption accepts, so values round-trip.
    return when(this) {
        DeliveryOption.SMS -> "SMS"
        DeliveryOption.PUSH -> "PUSH"
        DeliveryOption.EMAIL -> "EMAIL"
    }
}
