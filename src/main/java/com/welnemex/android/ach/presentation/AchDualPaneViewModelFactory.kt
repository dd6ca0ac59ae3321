/*
 * Keeps the entitlement use case and dispatcher provider so that create can return a
 * ViewModelProvider.Factory. The factory's lambda builds an AchDualPaneViewModel that shares these
 * two dependencies each time it runs.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider

class AchDualPaneViewModelFactory(
  private val observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
  private val dispatchers: DispatcherProvider,
) {
  fun create(): ViewModelProvider.Factory =
    viewModelFactory { AchDualPaneViewModel(observeAchEntitlementsUseCase, dispatchers) }
}
