/*
 * Deleted and undeleted card ids; the repository acts only on successes.
 */
package com.welnemex.android.travelnotice.model

import com.welnemex.android.paymentcard.model.CardId

data class DeleteTravelNoticesResult(
    val successCardIds: List<CardId>,
    val failedCardIds: List<CardId>,
)
