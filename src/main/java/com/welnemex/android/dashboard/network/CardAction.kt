package com.welnemex.android.dashboard.network

/**
 * The primary action of a plugin card: its label and the institution link it opens.
 */
data class CardAction(
    val label: String,
    val institutionLinkId: String,
)
