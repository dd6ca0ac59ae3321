/*
 * Fetching remote deposit limits has a single failure case: a generic error.
 */
package com.welnemex.android.deposit.model

sealed class GetRemoteDepositLimitFailure {
    object GenericError : GetRemoteDepositLimitFailure()
}
