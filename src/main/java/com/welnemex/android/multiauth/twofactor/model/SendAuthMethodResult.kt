/*
 * Outcome of sending a code: MethodRejected is the only case carrying data, a non-null withPhone
 * string.
 */
package com.welnemex.android.multiauth.twofactor.model

sealed class SendAuthMethodResult {
    object Success: SendAuthMethodResult()
    object DosError: SendAuthMethodResult()
    object UnauthorizedUser: SendAuthMethodResult()
    data class MethodRejected(val withPhone: String): SendAuthMethodResult()
    object GenericFailure: SendAuthMethodResult()
}
