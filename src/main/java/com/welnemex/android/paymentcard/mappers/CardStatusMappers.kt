/*
 * Maps each card status to the capitalised string the network side expects.
 */
package com.welnemex.android.paymentcard.mappers

import com.welnemex.android.paymentcard.model.CardStatus

internal fun CardStatus.toNetwork(): String {
    // Because there is no else branch, any new status must be added here before this compiles.
    return when(this) {
        CardStatus.LOST -> "Lost"
        CardStatus.STOLEN -> "Stolen"
        CardStatus.ACTIVATE -> "Activate"
        CardStatus.ON -> "On"
        CardStatus.OFF -> "Off"
        CardStatus.REORDERED -> "Reordered"
    }
}
