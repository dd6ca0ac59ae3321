/*
 * Builds a flow of card-management view states for one card configuration. It joins locally stored
 * payment cards, accounts, the cards currently being updated and the primary institution, then
 * hands the latest values of all four to a transform built from that configuration.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class ObserveCardManagementViewStateUseCase(
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val observeAccountsUseCase: ObserveAccountsUseCase,
    private val observeCardsBeingUpdatedUseCase: ObserveCardsBeingUpdatedUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
) {
    fun observe(
        configuration: UserDashboardCardConfiguration
    ): Flow<DashboardCardViewState.CardManagement> {
        val paymentCards = paymentCardLocalDataSource.observeCardsSortedByName()

        // combine emits nothing until every source has emitted once, so because nulls are filtered
        // out, no state appears before a primary institution exists; afterwards any source change
        // re-runs the transform.
        return combine(
            paymentCards,
            observeAccountsUseCase.observe(),
            observeCardsBeingUpdatedUseCase.observe(),
            observePrimaryInstitutionUseCase.observe().filterNotNull(),
            cardManagementTransform(configuration),
        )
    }
}
