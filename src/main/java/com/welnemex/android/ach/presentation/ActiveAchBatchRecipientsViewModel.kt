/*
 * Drives the recipients list of an active ACH batch. It combines a paged recipient flow cached in
 * the view model scope, a view state seeded from constructor values and then patched by screen
 * callbacks, and an entitlement observer that leaves the screen when batch-detail viewing is
 * disabled.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.presentation.recipient.ActiveAchBatchRecipientDisplayModel
import com.welnemex.android.ach.usecase.ActiveAchBatchRecipientPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

internal class ActiveAchBatchRecipientsViewModel(
    initialRecipientCount: Long,
    batch: ActiveAchBatch,
    recipientPagerFactory: ActiveAchBatchRecipientPagerFactory,
    observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
    dispatchers: DispatcherProvider
) : ViewModel() {

    val navigation = NavigationLiveEvent()

    /**
     * Credit and debit totals are formatted once here with the currency formatter. Later updates
     * change only the count and the load state, so these strings stay fixed for the view model's
     * life.
     */
    val viewState = NonNullMutableLiveData(
        ActiveAchBatchRecipientsViewState(
            totalRecipientCount = initialRecipientCount,
            batchCreditAmount = DecimalFormatUtil
                .getCurrencyFormatter()
                .format(batch.totalCredits),
            batchDebitAmount = DecimalFormatUtil
                .getCurrencyFormatter()
                .format(batch.totalDebits),
            recipientsLoadState = null
        )
    )

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new collector after a configuration
     * change reuses them instead of restarting paging.
     */
    val pagedRecipients: Flow<PagingData<ActiveAchBatchRecipientDisplayModel>> =
        recipientPagerFactory
            .create(batch.achBatchId)
            .flow
            .cachedIn(viewModelScope)

    init {
        // filterNotNull skips null emissions, so the screen navigates back only after entitlements
        // are known and viewBatchDetailsEnabled is false.
        observeWithViewModel(
            flow = observeAchEntitlementsUseCase.observe().filterNotNull(),
            viewModel = this,
            dispatchers = dispatchers
        ) { achEntitlements ->
            if (!achEntitlements.viewBatchDetailsEnabled) {
                /* This screen is being shown without viewBatchDetails being enabled,
                    so leave it. */
                navigation.navigateBack()
            }
        }
    }

    fun onRecipientLoadStateChanged(loadState: CombinedLoadStates) {
        viewState.applyUpdate { copy(recipientsLoadState = loadState) }
    }

    /**
     * For example, a seed count of 12 becomes 15 when this is called with 15, while the amount
     * strings are kept.
     */
    fun onTotalRecipientCountUpdated(count: Long) {
        viewState.applyUpdate { copy(totalRecipientCount = count) }
    }
}
