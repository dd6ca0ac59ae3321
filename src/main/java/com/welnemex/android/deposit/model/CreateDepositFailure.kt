/*
 * Outcomes of a failed deposit creation: a rejection carrying its reason, or a generic error.
 */
package com.welnemex.android.deposit.model

sealed class CreateDepositFailure {
    data class Rejected(val reason: String) : CreateDepositFailure()
    object GenericError : CreateDepositFailure()
}
