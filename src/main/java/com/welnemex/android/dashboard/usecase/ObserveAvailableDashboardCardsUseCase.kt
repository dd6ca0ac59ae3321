/*
 * Publishes the available dashboard cards, recomputed whenever either the card list or the
 * account-threshold flag emits. When the user is not over the threshold, each
 * ShiftableDashboardCard is replaced by the result of its partialHelpMessageViewHolder call.
 * Otherwise, and for all other cards, the card passes through unchanged, and the list order is
 * kept.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ObserveAvailableDashboardCardsUseCase(
  private val dashboardCardLocalDataSource: DashboardCardLocalDataSource,
  private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
) {

  fun observe(): Flow<List<DashboardCard>> {
    return combine(
      dashboardCardLocalDataSource.allAvailableDashboardCards(),
      isUserOverAccountThresholdUseCase.observe(),
    ) { availableDashboardCards, isUserOverAccountThreshold ->
      availableDashboardCards.map { dashboardCard ->
        if (!isUserOverAccountThreshold && dashboardCard is ShiftableDashboardCard) {
          dashboardCard.partialHelpMessageViewHolder()
        } else {
          dashboardCard
        }
      }
    }
  }
}
