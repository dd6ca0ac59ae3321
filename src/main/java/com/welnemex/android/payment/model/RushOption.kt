/*
 * Delivery speeds of a single payment; the mappers write and read them by enum name.
 */
package com.welnemex.android.payment.model

enum class RushOption {
    STANDARD,
    RUSH,
}
