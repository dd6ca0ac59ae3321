/*
 * Shows paged lists of active and historical ACH batches, each gated by the user's entitlements,
 * and drives list/detail selection and navigation. One shared entitlements flow feeds the view
 * state's permission flags and default tab, and also starts each tab's pager only when its list is
 * allowed. The UI reports paging load states, tab choices and batch taps back in, and each one is
 * merged into the single view state by copy. Batch taps either update the in-place selection or
 * fire a navigation event.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.ach.presentation.active.ActiveAchBatchDisplayModel
import com.welnemex.android.ach.presentation.historical.HistoricalAchBatchDisplayModel
import com.welnemex.android.ach.usecase.ActiveAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.HistoricalAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

@OptIn(ExperimentalCoroutinesApi::class)
internal class AchListViewModel(
	private val activePagerFactory: ActiveAchBatchListPagerFactory,
	private val historicalPagerFactory: HistoricalAchBatchListPagerFactory,
	observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
	dispatchers: DispatcherProvider,
) : ViewModel() {
	val navigation = NavigationLiveEvent()

	val viewState: NonNullMutableLiveData<AchListState> =
		NonNullMutableLiveData(
			AchListState(
				selectedTab = AchListTab.Active,
				activeTabLoadState = null,
				historicalTabLoadState = null,
				viewBatchListEnabled = false,
				viewHistoryListEnabled = false,
				viewBatchDetailsEnabled = false,
				viewHistoryDetailsEnabled = false,
				selectedActiveBatch = null,
				selectedHistoricalBatch = null,
			)
		)

	/**
	 * stateIn with a null initial value, then filterNotNull, means collectors never see the
	 * placeholder and only get real entitlements. Upstream collection runs on the io dispatcher
	 * while there is at least one subscriber.
	 */
	val entitlementsState: Flow<AchEntitlements> = observeAchEntitlementsUseCase.observe()
		.flowOn(dispatchers.io)
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), initialValue = null)
		.filterNotNull()

	/**
	 * The pager is created only after viewBatchListEnabled is true. distinctUntilChangedBy stops
	 * later entitlement emissions with the same flag from replacing it with a fresh pager.
	 * cachedIn keeps loaded pages across UI re-collection.
	 */
	val pagedActiveAchBatch: Flow<PagingData<ActiveAchBatchDisplayModel>> =
		entitlementsState.filter { it.viewBatchListEnabled }
			.distinctUntilChangedBy { it.viewBatchListEnabled }
			.flatMapLatest {
				activePagerFactory.create().flow
			}.cachedIn(viewModelScope)

	/**
	 * Same gating as the active list, keyed on viewHistoryListEnabled.
	 */
	val pagedHistoricalAchBatch: Flow<PagingData<HistoricalAchBatchDisplayModel>> =
		entitlementsState.filter { it.viewHistoryListEnabled }
			.distinctUntilChangedBy { it.viewHistoryListEnabled }
			.flatMapLatest {
				historicalPagerFactory.create().flow
			}.cachedIn(viewModelScope)

	init {
		// Each entitlement emission copies the four permission flags into the view state, leaving
		// load states and selections untouched.
		entitlementsState.observeWithViewModel(this, dispatchers) {
			viewState.applyUpdate {
				copy(
					viewBatchListEnabled = it.viewBatchListEnabled,
					viewHistoryListEnabled = it.viewHistoryListEnabled,
					viewBatchDetailsEnabled = it.viewBatchDetailsEnabled,
					viewHistoryDetailsEnabled = it.viewHistoryDetailsEnabled,
					// Switch to the only tab the user is entitled to see, otherwise keep the current one
					selectedTab = when {
						// For example, history allowed and batch list denied forces History. When
						// both or neither are allowed, the current tab stays.
						it.viewHistoryListEnabled && !it.viewBatchListEnabled -> AchListTab.History
						it.viewBatchListEnabled && !it.viewHistoryListEnabled -> AchListTab.Active
						else -> selectedTab
					},
				)
			}
		}
	}

	/**
	 * Load states come from the UI's paging adapter, so they are null until the adapter first
	 * reports.
	 */
	fun onActiveLoadStateChanged(loadState: CombinedLoadStates) =
		viewState.applyUpdate { copy(activeTabLoadState = loadState) }

	fun onHistoricalLoadStateChanged(historicalLoadState: CombinedLoadStates) {
		viewState.applyUpdate { copy(historicalTabLoadState = historicalLoadState) }
	}

	fun onTabSelected(selectedTab: AchListTab) =
		viewState.applyUpdate { copy(selectedTab = selectedTab) }

	fun onActiveBatchSelected(
		selectedBatch: ActiveAchBatch,
		isDualPane: Boolean
	) {
		// In dual pane the detail is shown beside the list, so only the selection is stored.
		// Otherwise a details screen is opened with the batch as its argument.
		if (isDualPane) {
			viewState.applyUpdate { copy(selectedActiveBatch = selectedBatch) }
		} else {
			navigation.navigate(
				AchDestinations.Ach.AchBatchList.toActiveAchBatchDetails,
				AchDestinations.Ach.ActiveAchBatchDetails.Args(selectedBatch)
			)
		}
	}

	fun onHistoricalBatchSelected(
		selectedBatch: HistoricalAchBatch,
		isDualPane: Boolean
	) {
		// Same split as for active batches, for the historical details screen.
		if (isDualPane) {
			viewState.applyUpdate { copy(selectedHistoricalBatch = selectedBatch) }
		} else {
			navigation.navigate(
				AchDestinations.Ach.AchBatchList.toHistoricalAchBatchDetails,
				com.welnemex.android.ach.AchDestinations.Ach.HistoricalAchBatchDetails.Args(
					selectedBatch
				)
			)
		}
	}
}
