/*
 * Defines the request and response bodies for high-risk authorization. The username and password
 * sit under a nested credentials object.
 */
package com.welnemex.android.highrisk.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkHighRiskAuthorizationRequest(
    val credentials: NetworkCredentials,
)

@Serializable
data class NetworkCredentials(
    val username: String,
    val password: String,
)

@Serializable
data class NetworkHighRiskChallengeResponse(
    val challengeType: String,
)
