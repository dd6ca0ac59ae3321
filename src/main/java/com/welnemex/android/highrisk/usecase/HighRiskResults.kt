package com.welnemex.android.highrisk.usecase

import java.util.UUID

/** The credentials the user re-enters to authorize a sensitive change, sent once per key. */
data class HighRiskAuthorizationRequest(
    val idempotencyKey: UUID,
    val username: String,
    val password: String,
)

sealed class HighRiskCheckResult {
    object NoChallenge : HighRiskCheckResult()
    object MustVerifyUsernamePassword : HighRiskCheckResult()
    object GenericError : HighRiskCheckResult()
}

sealed class HighRiskRequestResult {
    object Success : HighRiskRequestResult()
    object Unauthorized : HighRiskRequestResult()
    object Locked : HighRiskRequestResult()
    object GenericError : HighRiskRequestResult()
}
