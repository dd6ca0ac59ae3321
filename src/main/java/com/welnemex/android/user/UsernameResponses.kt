/*
 * Serializable response bodies for username checks and rules, and the 503 body whose type the
 * profile service reads.
 */
package com.welnemex.android.user

import kotlinx.serialization.Serializable

@Serializable
data class UsernameInvalidResponse(val violatedRules: List<String> = emptyList())

@Serializable
data class GetUsernameRulesResponse(val rules: List<String>)

@Serializable
data class ServiceUnavailableResponse(val type: String? = null)
