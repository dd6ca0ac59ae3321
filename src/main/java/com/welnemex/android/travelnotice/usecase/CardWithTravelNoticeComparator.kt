package com.welnemex.android.travelnotice.usecase

import com.welnemex.android.travelnotice.model.CardWithTravelNotice

/**
 * Orders by start date, then end date, then card name.
 */
class CardWithTravelNoticeComparator : Comparator<CardWithTravelNotice> {
    override fun compare(a: CardWithTravelNotice, b: CardWithTravelNotice): Int =
        compareValuesBy(a, b, { it.travelNotice.startDate }, { it.travelNotice.endDate }, { it.card.name })
}
