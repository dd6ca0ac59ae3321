/*
 * Holds one wire's fields in serializable form, keeping the amount and the status as unparsed
 * strings.
 */
package com.welnemex.android.wire.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkWire(
    val wireId: String,
    val name: String,
    val debitAccountName: String,
    val creditAccountNumber: String,
    val receivingFi: String,
    val amount: String,
    val status: String,
    val repeats: Boolean,
)
