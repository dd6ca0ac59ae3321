/*
 * Six card statuses, from lost or stolen to on, off and reordered.
 */
package com.welnemex.android.paymentcard.model

enum class CardStatus {
    LOST,
    STOLEN,
    ACTIVATE,
    ON,
    OFF,
    REORDERED,
}
