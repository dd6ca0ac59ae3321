/*
 * One card's travel notice: a comment and a start and end date.
 */
package com.welnemex.android.travelnotice.model

import com.welnemex.android.paymentcard.model.CardId
import java.util.Date

data class TravelNotice(
    val cardId: CardId,
    val comment: String,
    val startDate: Date,
    val endDate: Date,
)
