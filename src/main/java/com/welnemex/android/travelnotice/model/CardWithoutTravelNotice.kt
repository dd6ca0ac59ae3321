/*
 * A card that has neither a stored nor a failed notice.
 */
package com.welnemex.android.travelnotice.model

import com.welnemex.android.paymentcard.model.Card

data class CardWithoutTravelNotice(val card: Card)
