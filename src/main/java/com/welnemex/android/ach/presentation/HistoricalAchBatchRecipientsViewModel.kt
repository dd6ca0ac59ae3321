/*
 * Builds the screen state for one historical ACH batch's recipients. The credit and debit totals
 * are formatted once at construction, and the recipient pager for the batch id is cached in the
 * ViewModel scope. The view pushes paging load states and recipient counts back through the two
 * update methods. An entitlement check started in init sends a back navigation whenever viewing
 * history details is disabled.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.ach.presentation.recipient.HistoricalAchBatchRecipientDisplayModel
import com.welnemex.android.ach.usecase.HistoricalAchBatchRecipientPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Holds state and loads the paged recipients of a historical ACH batch.
 */
class HistoricalAchBatchRecipientsViewModel(
    initialRecipientCount: Long,
    batch: HistoricalAchBatch,
    recipientPagerFactory: HistoricalAchBatchRecipientPagerFactory,
    observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
    dispatchers: DispatcherProvider
) : ViewModel() {
    /**
     * One-shot navigation events for the screen; only the entitlement check in init emits to it.
     */
    val
    navigation = NavigationLiveEvent()

    /**
     * Starts with the caller's count and no load state. Both amounts are formatted strings that
     * never change after construction; only the count and load state are replaced later.
     */
    val viewState = NonNullMutableLiveData(
        HistoricalAchBatchRecipientsViewState(
            totalRecipientCount = initialRecipientCount,
            batchCreditAmount = DecimalFormatUtil.getCurrencyFormatter().format(batch.totalCredits),
            batchDebitAmount = DecimalFormatUtil.getCurrencyFormatter().format(batch.totalDebits),
            recipientsLoadState = null
        )
    )

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a collector that resubscribes gets the
     * cached pages instead of a new pager run.
     */
    val pagedRecipients: Flow<PagingData<HistoricalAchBatchRecipientDisplayModel>> = recipientPagerFactory
        .create(batch.id)
        .flow
        .cachedIn(viewModelScope)

    init {
        // filterNotNull skips null emissions, so no decision is made until entitlements arrive;
        // every later emission is checked again.
        observeAchEntitlementsUseCase
            .observe()
            .filterNotNull()
            .observeWithViewModel(this, dispatchers) { entitlements ->
                if (!entitlements.viewHistoryDetailsEnabled) {
                    navigation.navigateBack()
                }
            }
    }

    /**
     * copy keeps the count and amounts and swaps only the load state.
     */
    fun onRecipientLoadStateChanged(loadState: CombinedLoadStates) {
        viewState.applyUpdate { copy(recipientsLoadState = loadState) }
    }

    /**
     * Replaces the starting count, for example 10 from construction, with the value the view
     * reports.
     */
    fun onTotalRecipientCountUpdated(count: Long) {
        viewState.applyUpdate { copy(totalRecipientCount = count) }
    }
}
