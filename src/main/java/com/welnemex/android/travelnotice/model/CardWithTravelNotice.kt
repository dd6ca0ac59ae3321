/*
 * A card with its travel notice and that notice's creation status.
 */
package com.welnemex.android.travelnotice.model

import com.welnemex.android.paymentcard.model.Card

data class CardWithTravelNotice(
    val card: Card,
    val travelNotice: TravelNotice,
    val status: CardWithTravelNoticeStatus,
)
