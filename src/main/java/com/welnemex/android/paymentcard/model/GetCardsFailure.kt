package com.welnemex.android.paymentcard.model

/**
 * Represents the different failures that can occur when getting cards.
 */
sealed class GetCardsFailure {
    /**
     * A generic failure carrying its reason.
     */
    data class GenericError(val failureReason: String): GetCardsFailure()
}
