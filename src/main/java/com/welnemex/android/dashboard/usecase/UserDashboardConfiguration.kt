package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardSize

/**
 * The user's dashboard as shown: each configured card that the institution offers, with its size.
 */
data class UserDashboardConfiguration(
    val cards: List<UserDashboardCardConfiguration>,
    val accountMode: DashboardAccountMode,
    val shiftLastPositionRight: Boolean,
    val isDefaultConfig: Boolean,
)

data class UserDashboardCardConfiguration(
    val card: DashboardCard,
    val size: DashboardCardSize,
)

/**
 * A card that shows another form of itself while the user is under the account threshold.
 */
interface ShiftableDashboardCard {
    fun partialHelpMessageViewHolder(): DashboardCard
}

sealed class MarketingClickthroughUseCaseResult {
    object Success : MarketingClickthroughUseCaseResult()
    object Failure : MarketingClickthroughUseCaseResult()
}
