/*
 * Sealed result of magic-link verification: a verification failure, a generic failure, or a user
 * lookup.
 */
package com.welnemex.android.recovery.usecase

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3

@Coproduct
public sealed class UserRecoveryMagicLinkVerifyResult : Coproduct3<VerifyMagicLinkVerificationFailure, VerifyMagicLinkGenericFailure, UserLookupRecoveryResult>
