/*
 * Serializable request body carrying the selected alert channels and a string value.
 */
package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateAccountAlertRequest(
    val selectedChannels: Set<String>,
    val value: String
)
