package com.welnemex.android.dashboard.usecase

import arrow.core.Either
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.model.InstitutionLinkUrlRetrievalFailure
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * This use case returns a [Flow] which emits a [DashboardCardViewState.PluginFramework] each time it is refreshed.
 *
 * @param pluginRefresher this is a [Flow] which emits each time we should reload content in the
 * [DashboardCardViewState.PluginFramework].
 * @param configuration the [UserDashboardCardConfiguration]
 */
class ObservePluginFrameworkCardViewStateUseCase(
    val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase
) {
    data class Params(
        val pluginRefresher: BehaviorProcessor<Unit>,
        val configuration: UserDashboardCardConfiguration
    )

    fun observe(
        pluginRefresher: Flow<Unit>,
        configuration: UserDashboardCardConfiguration
    ): Flow<DashboardCardViewState.PluginFramework> =
        pluginRefresher
            .onStart { // Emit once on start so a view state is created right away.
                emit(Unit)
            }
            .map {
                // Each emission re-runs createViewState, so the institution link URL is fetched
                // again on every refresh.
                createViewState(configuration)
            }

    /**
     * Suspends while the URL is retrieved, so each view state waits for that lookup.
     */
    suspend fun createViewState(
        configuration: UserDashboardCardConfiguration
    ): DashboardCardViewState.PluginFramework {
        // The card must be a DashboardPluginCard; any other card type makes this cast throw
        // ClassCastException.
        val card = configuration.card as DashboardCard.DashboardPluginCard

        // Retrieve the URL
        val institutionLinkId = getInstitutionLinkUrlUseCase.run(InstitutionLinkId(card.institutionLinkId))

        // Map the object into the view state
        return mapToViewState(configuration, institutionLinkId)
    }

    private fun mapToViewState(
        cardConfiguration: UserDashboardCardConfiguration,
        institutionLinkUrlResult: Either<InstitutionLinkUrlRetrievalFailure, String>
    ): DashboardCardViewState.PluginFramework {
        val card = cardConfiguration.card as DashboardCard.DashboardPluginCard

        // A failed URL lookup is not thrown; the Left value is passed into the view state as
        // pluginUrl.
        return DashboardCardViewState.PluginFramework(
            config = cardConfiguration,
            title = card.title,
            institutionLinkUrlResult = institutionLinkUrlResult,
            initialHeight = card.initialHeight,
            cardAction = card.cardAction
        )
    }
}
