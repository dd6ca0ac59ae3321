/*
 * Keeps the collaborators of the ACH list screen and hands them to a new AchListViewModel through
 * a ViewModelProvider.Factory.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.ach.usecase.ActiveAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.HistoricalAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider

class AchListViewModelFactory(
    private val activePagerFactory: ActiveAchBatchListPagerFactory,
    private val historicalPagerFactory: HistoricalAchBatchListPagerFactory,
    private val observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Each call makes a new factory, but every view model it builds gets these same pager
     * factories, use case and dispatchers.
     */
    fun create(): ViewModelProvider.Factory =
        viewModelFactory {
            AchListViewModel(activePagerFactory, historicalPagerFactory, observeAchEntitlementsUseCase, dispatchers)
        }
}
