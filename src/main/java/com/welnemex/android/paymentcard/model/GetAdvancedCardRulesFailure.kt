package com.welnemex.android.paymentcard.model

/**
 * Represents the different failures that can occur when getting advanced card rules.
 */
sealed class GetAdvancedCardRulesFailure {
    /**
     * A generic failure.
     */
    object GenericError : GetAdvancedCardRulesFailure()
}
