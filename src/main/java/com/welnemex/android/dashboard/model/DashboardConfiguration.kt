package com.welnemex.android.dashboard.model

/**
 * The user's dashboard: the cards in order with their sizes, the accounts section mode, whether
 * the last card of an odd row is shifted right, and whether this is still the institution's default.
 */
data class DashboardConfiguration(
    val cards: List<DashboardCardConfiguration>,
    val mode: DashboardAccountMode,
    val shiftLastPositionRight: Boolean,
    val isDefaultConfig: Boolean,
) {
    companion object {
        /** What a user has before the server gave a configuration. */
        val DEFAULT = DashboardConfiguration(emptyList(), DashboardAccountMode.AUTO, false, true)
    }
}
