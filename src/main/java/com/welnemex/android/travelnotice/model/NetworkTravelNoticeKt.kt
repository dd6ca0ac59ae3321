/*
 * Converts a serialized travel notice into the domain TravelNotice by wrapping the card id and
 * turning each date string into a Date.
 */
@file:JvmName("NetworkTravelNoticeKt")

package com.welnemex.android.travelnotice.model

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.utils.datetime.toLocalDate

import java.time.ZoneOffset
import java.util.Date as DesugarDate

fun NetworkTravelNotice.toDomain(cardId: String) = TravelNotice(
    CardId(cardId),
    this.comment,
    DesugarDate.from(this.startDate.toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC)),
    DesugarDate.from(this.endDate.toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC))
)
