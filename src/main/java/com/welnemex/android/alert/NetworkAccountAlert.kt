/*
 * Wire form of one account alert, keeping type, value and channels as raw strings.
 */
package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
data class NetworkAccountAlert(
    val alertId: String,
    val alertType: String,
    val value: String,
    val selectedChannels: Set<String>
)
