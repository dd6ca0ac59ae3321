/*
 * A card paired with the notice to create or update for it.
 */
package com.welnemex.android.travelnotice.model

import com.welnemex.android.paymentcard.model.Card

data class TravelNoticeCreateOrUpdateData(
    val card: Card,
    val travelNotice: TravelNotice,
)
