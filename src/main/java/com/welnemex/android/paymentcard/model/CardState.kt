/*
 * Display-state category carried by CardDisplay.cardStateCategory, with four values.
 */
package com.welnemex.android.paymentcard.model

enum class CardState {
    NORMAL,
    INFO,
    WARNING,
    NOT_RECOGNIZED_BY_CLIENT,
}
