/*
 * Case of the verify result that carries a magic-link verification failure.
 */
package com.welnemex.android.recovery.usecase

public data class UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure(
  public val `value`: VerifyMagicLinkVerificationFailure,
) : UserRecoveryMagicLinkVerifyResult()
