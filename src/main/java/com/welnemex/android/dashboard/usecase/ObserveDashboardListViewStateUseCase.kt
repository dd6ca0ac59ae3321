/*
 * Turns the user's dashboard configuration into a stream of card lists for RxJava callers.
 * buildFlowable observes the configuration; for each new one, flatMapLatest drops the flows of the
 * previous configuration and starts one flow per configured card, chosen by type in cardViewState.
 * combine then re-emits the whole list, in configuration order, whenever any card emits. Each list
 * is wrapped with the configuration's flags before conversion to a Flowable.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.ObservingUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlowable

/**
 * The dashboard's cards in the user's order, each with its own view state. Every card starts as
 * [DashboardCardViewState.Loading] until its own source emits; a new configuration rebuilds the list.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ObserveDashboardListViewStateUseCase(
    private val observeUserDashboardConfigurationUseCase: ObserveUserDashboardConfigurationUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val observeCardManagementViewStateUseCase: ObserveCardManagementViewStateUseCase,
    private val observeTransactionCardViewStateUseCase: ObserveTransactionCardViewStateUseCase,
    private val observeDepositsCardViewStateUseCase: ObserveDepositsCardViewStateUseCase,
    private val observePluginFrameworkCardViewStateUseCase: ObservePluginFrameworkCardViewStateUseCase,
    private val observePaymentCardViewStateUseCase: ObservePaymentCardViewStateUseCase,
    private val observeDashboardMessagesUseCase: ObserveDashboardMessagesUseCase,
    private val observeTransfersCardViewStateUseCase: ObserveTransfersCardViewStateUseCase,
    private val observeAdCardViewStateUseCase: ObserveAdCardViewStateUseCase,
    schedulers: SchedulerProvider,
) : ObservingUseCase<ObserveDashboardListViewStateUseCase.Params, DashboardListViewState>(schedulers) {

    /** [pluginCardRefresher] reloads the plugin cards each time it emits. */
    data class Params(val pluginCardRefresher: Flow<Unit>)

    /**
     * An equal configuration emitted again is ignored, so card flows are not restarted and sent
     * back to Loading.
     */
    override fun buildFlowable(input: Params): Flowable<DashboardListViewState> =
        observeUserDashboardConfigurationUseCase.observe()
            .distinctUntilChanged()
            .flatMapLatest { configuration ->
                val cards = configuration.cards.map { card -> cardViewState(card, input).onStart { emit(DashboardCardViewState.Loading(card)) } }
                /**
                 * An empty configuration gets a single empty list directly instead of going
                 * through combine with no inputs.
                 */
                val states = if (cards.isEmpty()) flowOf(emptyList()) else combine(cards) { it.toList() }
                /**
                 * Each emitted list carries the flags of the configuration it was built from.
                 */
                states.map { DashboardListViewState(it, configuration.shiftLastPositionRight, configuration.isDefaultConfig) }
            }
            .asFlowable()

    /**
     * Use cases that expose a Flowable are turned into flows with asFlow; the rest already return
     * flows.
     */
    private fun cardViewState(card: UserDashboardCardConfiguration, input: Params): Flow<DashboardCardViewState> =
        when (card.card.type) {
            DashboardCardType.TRANSACTIONS -> observeTransactionCardViewStateUseCase.buildFlowable(card).asFlow()
            // filterNotNull keeps the support card in its Loading state until a primary
            // institution is available.
            DashboardCardType.SUPPORT -> observePrimaryInstitutionUseCase.observe().filterNotNull().map { institution ->
                DashboardCardViewState.Support(
                    config = card,
                    phoneNumber = institution.phoneNumber,
                    contactEmail = institution.contactEmail,
                    conversationsEnabled = institution.abilities.conversationsEnabled,
                )
            }
            DashboardCardType.MESSAGES -> observeDashboardMessagesUseCase.observe(card)
            DashboardCardType.TRANSFERS -> observeTransfersCardViewStateUseCase.observe(card)
            // A single fixed state built from the configuration; this card never changes after its
            // first emission.
            DashboardCardType.AGGREGATION_TRANSFERS -> flowOf(DashboardCardViewState.AggregationTransfers(card))
            DashboardCardType.PAYMENTS -> observePaymentCardViewStateUseCase.buildFlowable(card).asFlow()
            DashboardCardType.CARD_MANAGEMENT -> observeCardManagementViewStateUseCase.observe(card)
            DashboardCardType.REMOTE_DEPOSITS -> observeDepositsCardViewStateUseCase.observe(card)
            // Only the plugin card receives the refresher from the parameters.
            DashboardCardType.PLUGIN_FRAMEWORK -> observePluginFrameworkCardViewStateUseCase.observe(input.pluginCardRefresher, card)
            DashboardCardType.AD -> observeAdCardViewStateUseCase.buildFlowable(card).asFlow()
        }
}

/**
 * The list part of the dashboard: the card states and the configuration flags they were built from.
 */
data class DashboardListViewState(
    val cards: List<DashboardCardViewState>,
    val shiftLastPositionRight: Boolean,
    val isDefaultConfig: Boolean,
)
