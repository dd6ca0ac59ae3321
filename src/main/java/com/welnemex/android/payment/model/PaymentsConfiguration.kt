/*
 * Holds the date and fund models plus the addRecurring and manageRecurring flags, mapped by name
 * from the network configuration.
 */
package com.welnemex.android.payment.model

data class PaymentsConfiguration(
    val dateModel: DateModel,
    val fundModel: FundModel,
    val addRecurring: Boolean,
    val manageRecurring: Boolean,
)
