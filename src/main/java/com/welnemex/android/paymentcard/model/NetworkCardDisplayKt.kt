/*
 * Maps the serialized card display into the domain CardDisplay, parsing the category string into a
 * CardState.
 */
package com.welnemex.android.paymentcard.model

internal fun NetworkCardDisplay.toDomain(): CardDisplay =
    CardDisplay(
        shouldDisplayToggle = shouldDisplayToggle,
        isCardToggleActive = isCardToggleActive,
        cardStateCategory = getCardState(cardStateCategory),
        friendlyStatus = friendlyStatus,
        supportMessage = supportMessage,
    )

/**
 * Matching is exact and case-sensitive, so "normal" or any unknown value becomes
 * NOT_RECOGNIZED_BY_CLIENT rather than failing.
 */
private fun getCardState(state: String): CardState =
    when (state) {
        "NORMAL" -> CardState.NORMAL
        "INFO" -> CardState.INFO
        "WARNING" -> CardState.WARNING
        else -> CardState.NOT_RECOGNIZED_BY_CLIENT
    }
