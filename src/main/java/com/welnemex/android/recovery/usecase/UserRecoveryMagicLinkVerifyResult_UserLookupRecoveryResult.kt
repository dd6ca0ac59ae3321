/*
 * Case of the verify result that carries a user-lookup value.
 */
package com.welnemex.android.recovery.usecase

public data class UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult(
  public val `value`: UserLookupRecoveryResult,
) : UserRecoveryMagicLinkVerifyResult()
