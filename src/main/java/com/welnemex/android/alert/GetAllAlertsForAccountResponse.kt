/*
 * Serializable alert listing for an account, split into configured and available alerts.
 */
package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
internal data class GetAllAlertsForAccountResponse(
    val configured: List<NetworkAccountAlert>,
    val available: List<NetworkAvailableAlert>,
)
