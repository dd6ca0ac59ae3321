/*
 * Serializable request body for an alert type, its chosen channels and a value.
 */
package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
data class CreateAccountAlertRequest(
    val alertTypeId: String,
    val selectedChannels: Set<String>,
    val value: String
)
