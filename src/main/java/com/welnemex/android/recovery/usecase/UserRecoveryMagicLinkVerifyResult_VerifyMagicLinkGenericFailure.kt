/*
 * Case of the verify result that carries a generic failure.
 */
package com.welnemex.android.recovery.usecase

public data class UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure(
  public val `value`: VerifyMagicLinkGenericFailure,
) : UserRecoveryMagicLinkVerifyResult()
