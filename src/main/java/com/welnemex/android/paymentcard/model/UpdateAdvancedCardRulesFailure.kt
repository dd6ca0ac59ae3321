/*
 * Failure outcomes for updating advanced card rules; only a generic error is defined.
 */
package com.welnemex.android.paymentcard.model

sealed class UpdateAdvancedCardRulesFailure {
    object GenericError: UpdateAdvancedCardRulesFailure()
}
