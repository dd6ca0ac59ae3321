/*
 * The delivery channels used in the three DeliveryOption sets of AdvancedCardRules.
 */
package com.welnemex.android.paymentcard.model

enum class DeliveryOption {
    SMS,
    PUSH,
    EMAIL,
}
