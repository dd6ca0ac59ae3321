/*
 * Adapts a collector of account-view-state and configuration pairs into a collector of account
 * view states, pairing each emitted value with the configuration given at construction.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.presentation.account.AccountViewState
import kotlinx.coroutines.flow.FlowCollector

internal class AccountAndConfigurationCollector(
  private val configuration: UserDashboardConfiguration,
  private val collector: FlowCollector<Pair<AccountViewState, UserDashboardConfiguration>>,
) : FlowCollector<AccountViewState> {
  override suspend fun emit(value: AccountViewState) = collector.emit(value to configuration)
}
