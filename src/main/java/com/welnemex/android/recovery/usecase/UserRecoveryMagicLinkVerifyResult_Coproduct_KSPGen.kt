/*
 * Wraps each of the three alternative types into the sealed result and reads it back, either by
 * folding over all cases at once or through nullable accessors for a single case. Wrapping picks
 * the matching subclass from the receiver's static type, and every reader switches on that same
 * subclass to recover the held value.
 */
package com.welnemex.android.recovery.usecase

public fun VerifyMagicLinkVerificationFailure.asUserRecoveryMagicLinkVerifyResult(): UserRecoveryMagicLinkVerifyResult = UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure(this)

public fun VerifyMagicLinkGenericFailure.asUserRecoveryMagicLinkVerifyResult(): UserRecoveryMagicLinkVerifyResult = UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure(this)

public fun UserLookupRecoveryResult.asUserRecoveryMagicLinkVerifyResult(): UserRecoveryMagicLinkVerifyResult = UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult(this)

/**
 * Calls exactly one of the three lambdas, the one matching the held case, and returns its value;
 * the when needs no else branch because the result class is sealed.
 */
public inline fun <RESULT> UserRecoveryMagicLinkVerifyResult.fold(
  crossinline verifyMagicLinkVerificationFailure: (VerifyMagicLinkVerificationFailure) -> RESULT,
  crossinline verifyMagicLinkGenericFailure: (VerifyMagicLinkGenericFailure) -> RESULT,
  crossinline userLookupRecoveryResult: (UserLookupRecoveryResult) -> RESULT,
): RESULT {
  return when (this) {
    is UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure -> verifyMagicLinkVerificationFailure(value)
    is UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure -> verifyMagicLinkGenericFailure(value)
    is UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult -> userLookupRecoveryResult(value)
  }
}

/**
 * Null unless this result holds a verification failure; for example, a generic-failure result
 * gives null here.
 */
public val UserRecoveryMagicLinkVerifyResult.verifyMagicLinkVerificationFailure:
    VerifyMagicLinkVerificationFailure?
  get() = (this as? UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure)?.value

public val UserRecoveryMagicLinkVerifyResult.verifyMagicLinkGenericFailure:
    VerifyMagicLinkGenericFailure?
  get() = (this as? UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure)?.value

public val UserRecoveryMagicLinkVerifyResult.userLookupRecoveryResult: UserLookupRecoveryResult?
  get() = (this as? UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult)?.value
